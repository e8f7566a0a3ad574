// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locator;

/** Where a document lives. */
public interface ILocator {
	String getPath();
}
