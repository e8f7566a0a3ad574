// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.string;

public final class StringTools {

	/** Null or "". */
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private StringTools() {
	}
}
