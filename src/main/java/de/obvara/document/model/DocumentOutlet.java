package de.obvara.document.model;

import de.obvara.document.common.StandardDocumentOutlet;

/**
 * Holds the application's document outlet.
 */
public final class DocumentOutlet {

	private static IDocumentOutlet outlet;

	/**
	 * The installed outlet; with none installed, a StandardDocumentOutlet is created.
	 */
	public static synchronized IDocumentOutlet get() {
		if (outlet == null) {
			outlet = new StandardDocumentOutlet();
		}
		return outlet;
	}

	public static synchronized void set(IDocumentOutlet newOutlet) {
		outlet = newOutlet;
	}

	private DocumentOutlet() {
	}
}
