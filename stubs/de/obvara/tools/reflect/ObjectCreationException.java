// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.reflect;

public class ObjectCreationException extends Exception {
	public ObjectCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
