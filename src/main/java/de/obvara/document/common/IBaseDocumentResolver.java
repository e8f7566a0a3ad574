package de.obvara.document.common;

import de.obvara.document.model.IDocument;

import java.io.IOException;

/**
 * A IBaseDocumentResolver resolves the actual
 * base document for an embedded IDocument.
 * <p>
 * This is used to support IDocument that don't really have a parent document
 * in the underlying object model, but have one that is known by the
 * application processing the document. The resolver can resolve the according parent.
 * 
 * @param <T>
 *            the type of the embedded document
 * 
 */
public interface IBaseDocumentResolver<T extends IDocument> {
	
	/**
	 * Returns the parent document that the application knows for source. Resolving it may need
	 * I/O, hence the IOException.
	 */
	IDocument resolveBaseDocument(T source) throws IOException;

}
