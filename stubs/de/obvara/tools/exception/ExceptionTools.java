// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.exception;

import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.reflect.MethodException;

public final class ExceptionTools {

	/**
	 * Goes down through the causes of MethodException and FunctorException to the first other
	 * throwable.
	 */
	public static Throwable unwrap(Throwable t) {
		while ((t instanceof MethodException || t instanceof FunctorException) && t.getCause() != null) {
			t = t.getCause();
		}
		return t;
	}

	/** A RuntimeException as it is, anything else tunneled. */
	public static RuntimeException wrap(Throwable t) {
		if (t instanceof RuntimeException) {
			return (RuntimeException) t;
		}
		return new TunnelingException(t.getMessage(), t);
	}

	private ExceptionTools() {
	}
}
