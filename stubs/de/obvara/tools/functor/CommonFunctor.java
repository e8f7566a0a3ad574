// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.functor;

/** An operation that can be registered for a receiver class and performed on a call. */
public abstract class CommonFunctor {
	public abstract Object perform(IFunctorCall call) throws FunctorException;
}
