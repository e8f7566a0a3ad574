package de.obvara.document.model;

import de.obvara.tools.locator.ILocatorFactory;

/**
 * The settings that documents and document types share.
 */
public interface IDocumentEnvironment {

	IDocument getCurrentDocument();

	IDocumentType<?, ?> getDefaultDocumentType();

	ILocatorFactory getLocatorFactory();

	boolean isDocumentIdentity();
}
