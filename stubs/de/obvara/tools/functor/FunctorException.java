// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.functor;

public class FunctorException extends Exception {
	public FunctorException(String message, Throwable cause) {
		super(message, cause);
	}
}
