// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.preferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Preferences kept in memory. */
public class PreferencesFactory {

	private static class Node implements IPreferences {
		private final Map<String, Node> children;
		private final Map<String, Map<String, String>> scopes;
		private final String scope;

		Node(Map<String, Node> children, Map<String, Map<String, String>> scopes, String scope) {
			this.children = children;
			this.scopes = scopes;
			this.scope = scope;
		}

		public String get(String key, String defaultValue) {
			String value = values("").get(key);
			if (value == null) {
				value = values("DEFAULT").get(key);
			}
			return value == null ? defaultValue : value;
		}

		public IPreferences node(String name) {
			return this.children.computeIfAbsent(name, n -> newNode());
		}

		public void put(String key, String value) {
			values(this.scope).put(key, value);
		}

		public IPreferences restrict(String scope) {
			return new Node(this.children, this.scopes, scope);
		}

		private Map<String, String> values(String name) {
			return this.scopes.computeIfAbsent(name, s -> new ConcurrentHashMap<String, String>());
		}
	}

	private static final PreferencesFactory INSTANCE = new PreferencesFactory();

	private final Node root = newNode();

	public static PreferencesFactory get() {
		return INSTANCE;
	}

	private static Node newNode() {
		return new Node(new ConcurrentHashMap<String, Node>(), new ConcurrentHashMap<String, Map<String, String>>(), "");
	}

	public IPreferences getRoot() {
		return this.root;
	}
}
