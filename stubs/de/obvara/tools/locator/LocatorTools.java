// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locator;

public final class LocatorTools {

	/** The last part of the path without its extension. */
	public static String getBaseName(ILocator locator) {
		String name = getName(locator);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** The extension of the path's last part, "" where there is none. */
	public static String getExtension(ILocator locator) {
		String name = getName(locator);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	private static String getName(ILocator locator) {
		String path = locator.getPath();
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	private LocatorTools() {
	}
}
