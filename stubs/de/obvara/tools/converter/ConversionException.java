// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.converter;

public class ConversionException extends Exception {
	public ConversionException(String message, Throwable cause) {
		super(message, cause);
	}
}
