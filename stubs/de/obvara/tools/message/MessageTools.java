// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.message;

public final class MessageTools {

	/** The bundle of the class's package; this stand-in's bundles hold no messages. */
	public static IMessageBundle getMessageBundle(Class<?> type) {
		return new IMessageBundle() {
		};
	}

	private MessageTools() {
	}
}
