package de.obvara.document.common;

import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.message.MessageTools;

/** package message bundle */
final class PACKAGE {

	/** Message bundle for this package. */
	public static final IMessageBundle Messages = MessageTools.getMessageBundle(PACKAGE.class);


	/**
	 * Holds only the static bundle and is never instantiated.
	 */
	private PACKAGE() {
		super();
	}
}
