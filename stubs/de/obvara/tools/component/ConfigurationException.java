// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.component;

public class ConfigurationException extends Exception {
	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
