// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.preferences;

public interface IPreferences {
	/** The child node of that name, the same one for the same name. */
	IPreferences node(String name);

	/** A view of this node that writes into the scope. */
	IPreferences restrict(String scope);

	/** The node's own value, else that of its "DEFAULT" scope, else the default. */
	String get(String key, String defaultValue);

	void put(String key, String value);
}
