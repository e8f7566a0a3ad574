/*
 * Base for functors that save a document, with reference handling inherited from
 * CommonDocumentFunctor. basicPerform reads the optional "locator" argument through the
 * environment's locator factory, giving null when it is absent. It then passes the document, that
 * locator and all arguments to basicSave. CommonDocument.save(newLocator) supplies this argument
 * under the same key.
 */
package de.obvara.document.common;

import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;

public abstract class CommonSaveFunctor extends CommonDocumentFunctor {
	public static final String ARG_LOCATOR = "locator"; //$NON-NLS-1$

	@Override
	protected Object basicPerform(IDocument document, IArgs args)
			throws FunctorException {
		ILocator locator = ArgTools.getLocator(args, ARG_LOCATOR, null,
				DocumentEnvironment.get().getLocatorFactory());
		return basicSave(document, locator, args);
	}

	protected abstract Object basicSave(IDocument document, ILocator locator, IArgs args)
			throws FunctorException;
}
