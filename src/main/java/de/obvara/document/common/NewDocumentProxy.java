package de.obvara.document.common;

import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.exception.TunnelingException;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;

/**
 * A proxy for a {@link IDocument} specification. The proxy defers
 * initialisation of the specified document instance until {@link IDocument} is
 * used. This is useful to avoid heavy weight initialisation of
 * {@link IDocument} to occur when it is referenced multiple times in logic
 * code, but not used.
 */
public class NewDocumentProxy extends DocumentProxy {

	private IDocumentType documentType;

	private IArgs args = Args.create();

	public NewDocumentProxy(IDocumentType documentType) {
		super();
		this.documentType = documentType;
	}

	public NewDocumentProxy(IDocumentType documentType, IArgs args) {
		super();
		this.documentType = documentType;
		this.args = args;
	}

	/**
	 * The id is resolved here at construction, not when the document is first used.
	 */
	public NewDocumentProxy(String id) {
		super();
		this.documentType = DocumentOutlet.get().lookupDocumentType(id);
	}

	public NewDocumentProxy(String id, IArgs args) {
		super();
		this.documentType = DocumentOutlet.get().lookupDocumentType(id);
		this.args = args;
	}

	@Override
	protected IDocument realize() {
		try {
			return this.documentType.createNew(this.args);
		} catch (Exception e) {
			throw new TunnelingException("can't realize new document", e);
		}
	}

}
