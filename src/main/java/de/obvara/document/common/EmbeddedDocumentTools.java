package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.tools.attribute.Attribute;

public class EmbeddedDocumentTools {

	/**
	 * The link is kept as an attribute of the embedded document itself. A later setBaseDocument
	 * replaces it.
	 */
	private static final Attribute ATTR_BASEDOC = new Attribute("basedoc"); //$NON-NLS-1$

	/**
	 * @param doc
	 * @return The base document for <code>doc</code> or <code>null</code>,
	 *         iff <code>doc</code> isn't embedded.
	 */
	public static final IDocument getBaseDocument(IDocument doc) {
		return (IDocument) doc.getAttribute(ATTR_BASEDOC);
	}

	/**
	 * Set the base document for <code>doc</code>.
	 * 
	 * @param doc
	 * @param baseDoc
	 */
	public static final void setBaseDocument(IDocument doc, IDocument baseDoc) {
		doc.setAttribute(ATTR_BASEDOC, baseDoc);
	}

	private EmbeddedDocumentTools() {
		super();
	}

}
