// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The application's aliases of names. */
public class Aliases {
	private static final Aliases INSTANCE = new Aliases();

	private final Map<String, String> aliases = new ConcurrentHashMap<String, String>();

	public static Aliases get() {
		return INSTANCE;
	}

	public void put(String alias, String name) {
		this.aliases.put(alias, name);
	}

	/** The name registered for the alias, else the name itself. */
	public String resolve(String name) {
		return name == null ? null : this.aliases.getOrDefault(name, name);
	}
}
