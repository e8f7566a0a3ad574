// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.exception;

public class InvalidRequestException extends RuntimeException {
	public InvalidRequestException(String message) {
		super(message);
	}
}
