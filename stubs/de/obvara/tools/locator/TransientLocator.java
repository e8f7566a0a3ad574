// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locator;

/**
 * A locator of a document that has no place of its own yet. Its path is the name with the type
 * as its extension. Equal only to itself.
 */
public class TransientLocator implements ILocator {
	private final String path;

	private boolean alwaysUnchanged = false;

	public TransientLocator(String name, String type) {
		this.path = type == null || type.isEmpty() ? name : name + "." + type;
	}

	public String getPath() {
		return this.path;
	}

	public boolean isAlwaysUnchanged() {
		return this.alwaysUnchanged;
	}

	public void setAlwaysUnchanged(boolean alwaysUnchanged) {
		this.alwaysUnchanged = alwaysUnchanged;
	}
}
