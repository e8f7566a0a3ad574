// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.exception;

/** Carries a checked exception through code that may only throw unchecked ones. */
public class TunnelingException extends RuntimeException {
	public TunnelingException(String message, Throwable cause) {
		super(message, cause);
	}
}
