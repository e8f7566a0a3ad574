// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.preferences;

/** Preferences that keep nothing and answer the defaults. */
public final class NullPreferences implements IPreferences {
	public static final NullPreferences ACTIVE = new NullPreferences();

	private NullPreferences() {
	}

	public String get(String key, String defaultValue) {
		return defaultValue;
	}

	public IPreferences node(String name) {
		return this;
	}

	public void put(String key, String value) {
	}

	public IPreferences restrict(String scope) {
		return this;
	}
}
