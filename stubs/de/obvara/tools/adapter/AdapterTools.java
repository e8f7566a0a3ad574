// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.adapter;

public final class AdapterTools {

	/**
	 * The object when it is an instance of the class, else the default.
	 */
	public static <T> T getAdapter(Object object, Class<T> type, T defaultValue) {
		return type.isInstance(object) ? type.cast(object) : defaultValue;
	}

	private AdapterTools() {
	}
}
