// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.reflect;

public class MethodException extends Exception {
	public MethodException(String message, Throwable cause) {
		super(message, cause);
	}
}
