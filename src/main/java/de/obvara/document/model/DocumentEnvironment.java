package de.obvara.document.model;

import de.obvara.document.common.StandardDocumentEnvironment;

/**
 * Holds the application's document environment.
 */
public final class DocumentEnvironment {

	private static IDocumentEnvironment environment;

	/**
	 * The installed environment; with none installed, a StandardDocumentEnvironment is created.
	 */
	public static synchronized IDocumentEnvironment get() {
		if (environment == null) {
			environment = new StandardDocumentEnvironment();
		}
		return environment;
	}

	public static synchronized void set(IDocumentEnvironment newEnvironment) {
		environment = newEnvironment;
	}

	private DocumentEnvironment() {
	}
}
