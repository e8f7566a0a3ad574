// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.functor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Arguments kept in insertion order. */
public class Args implements IArgs {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public static Args create() {
		return new Args();
	}

	public IArgs copy() {
		Args copy = create();
		copy.values.putAll(this.values);
		return copy;
	}

	public Object get(String name) {
		return this.values.get(name);
	}

	public Set<String> names() {
		return this.values.keySet();
	}

	public void put(String name, Object value) {
		this.values.put(name, value);
	}
}
