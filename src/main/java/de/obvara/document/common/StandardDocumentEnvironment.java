/*
 * Holds environment-wide document settings in plain mutable fields with getters and setters. These
 * are the current document, the default document type, a document identity flag that starts true,
 * and the locator factory, which starts as a FileLocatorFactory.
 */
package de.obvara.document.common;

import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentEnvironment;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.locator.FileLocatorFactory;
import de.obvara.tools.locator.ILocatorFactory;

/**
 * A simple IDocumentEnvironment implementation. An initial setup can be
 * specified by outside configuration, all values can be queried or changed at
 * runtime.
 * 
 */
public class StandardDocumentEnvironment implements IDocumentEnvironment {
	private IDocumentType<?, ?> defaultDocumentType;
	private IDocument currentDocument;
	private boolean documentIdentity = true;
	private ILocatorFactory locatorFactory = new FileLocatorFactory();

	@Override
	public IDocument getCurrentDocument() {
		return this.currentDocument;
	}

	@Override
	public IDocumentType<?, ?> getDefaultDocumentType() {
		// Without an explicit default, the type registered under this fixed id is looked up from
		// DocumentOutlet on every call, so a type registered after this object was set up still
		// takes effect. Setting a default replaces the lookup entirely.
		if (this.defaultDocumentType == null) {
			return DocumentOutlet.get().lookupDocumentType("de.obvara.document.type.unknown.UnknownDocumentType");
		}
		return this.defaultDocumentType;
	}

	@Override
	public ILocatorFactory getLocatorFactory() {
		return this.locatorFactory;
	}

	@Override
	public boolean isDocumentIdentity() {
		return this.documentIdentity;
	}

	public void setCurrentDocument(IDocument currentDocument) {
		this.currentDocument = currentDocument;
	}

	public void setDefaultDocumentType(IDocumentType<?, ?> type) {
		this.defaultDocumentType = type;
	}

	public void setDocumentIdentity(boolean documentIdentity) {
		this.documentIdentity = documentIdentity;
	}

	public void setLocatorFactory(ILocatorFactory locatorFactory) {
		this.locatorFactory = locatorFactory;
	}

}
