/*
 * A document proxy whose document is loaded from a fixed locator when it is realized. The document
 * type, the load arguments and a fallback type can be set beforehand. realize() reads these fields
 * when it runs and passes the locator and args to the chosen type's createFromLocator.
 */
package de.obvara.document.common;

import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorTools;

import java.io.IOException;

public class LocatorDocumentProxy extends DocumentProxy {

	private IArgs args = Args.create();

	private IDocumentType defaultDocumentType;

	private IDocumentType documentType;

	private final ILocator locator;

	public LocatorDocumentProxy(ILocator locator) {
		super();
		this.locator = locator;
	}

	public IArgs getArgs() {
		return this.args;
	}

	public IDocumentType getDefaultDocumentType() {
		return this.defaultDocumentType;
	}

	public IDocumentType getDocumentType() {
		return this.documentType;
	}

	@Override
	public ILocator getLocator() {
		return this.locator;
	}

	@Override
	protected IDocument realize() {
		// try explicite type
		IDocumentType tempType = this.documentType;
		// Types are tried in this order: the explicit type, the type registered for the locator's
		// extension, this proxy's default type, then the environment default. For example, with
		// nothing set but the locator's extension registered, the extension's type wins over both
		// defaults.
		if (tempType == null) {
			tempType = DocumentTools.getDocumentTypeForExtension(LocatorTools.getExtension(this.locator));
		}
		if (tempType == null) {
			tempType = this.defaultDocumentType;
		}
		if (tempType == null) {
			tempType = DocumentEnvironment.get().getDefaultDocumentType();
		}

		// Both failing to find any type and an IOException while loading surface as
		// IllegalArgumentException naming the locator path; the IOException is kept as the cause.
		if (tempType == null) {
			throw new IllegalArgumentException("unknown document type for '" + this.locator.getPath() + "'");
		}
		try {
			return tempType.createFromLocator(this.locator, getArgs());
		} catch (IOException e) {
			throw new IllegalArgumentException("can't realize '" + this.locator.getPath() + "'", e);
		}
	}

	public void setArgs(IArgs args) {
		this.args = args;
	}

	public void setDefaultDocumentType(IDocumentType defaultDocumentType) {
		this.defaultDocumentType = defaultDocumentType;
	}

	public void setDocumentType(IDocumentType documentType) {
		this.documentType = documentType;
	}
}
