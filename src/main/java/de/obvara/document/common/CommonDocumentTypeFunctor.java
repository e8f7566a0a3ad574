/*
 * Base for functors that act on a document type. perform casts the call's receiver to
 * IDocumentType and passes it to basicPerform with the call's arguments. No reference counting is
 * involved, unlike the document functor.
 */
package de.obvara.document.common;

import de.obvara.document.model.IDocumentType;
import de.obvara.tools.functor.CommonFunctor;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.functor.IFunctorCall;

public abstract class CommonDocumentTypeFunctor extends CommonFunctor {
	protected abstract Object basicPerform(IDocumentType documentType, IArgs args)
			throws FunctorException;

	public final Object perform(IFunctorCall call) throws FunctorException {
		IDocumentType documentType = (IDocumentType) call.getReceiver();
		return basicPerform(documentType, call.getArgs());
	}
}
