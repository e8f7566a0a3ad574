/*
 * Base for functors that act on a document. perform casts the call's receiver to IDocument and
 * holds one reference while basicPerform runs. The reference is released in finally, so the count
 * drops even when basicPerform throws.
 */
package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.tools.functor.CommonFunctor;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.functor.IFunctorCall;

public abstract class CommonDocumentFunctor extends CommonFunctor {
	protected abstract Object basicPerform(IDocument document, IArgs args)
			throws FunctorException;

	public final Object perform(IFunctorCall call) throws FunctorException {
		IDocument document = (IDocument) call.getReceiver();
		Object referenceHandle = document.acquire();
		try {
			return basicPerform(document, call.getArgs());
		}
		finally {
			document.release(referenceHandle);
		}
	}
}
