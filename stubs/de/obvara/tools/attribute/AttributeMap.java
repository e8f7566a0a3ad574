// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.attribute;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap implements IAttributeSupport {
	private final Map<Object, Object> attributes = new HashMap<Object, Object>();

	public synchronized Object getAttribute(Object key) {
		return this.attributes.get(key);
	}

	public synchronized Object setAttribute(Object key, Object value) {
		return this.attributes.put(key, value);
	}

	public synchronized Object removeAttribute(Object key) {
		return this.attributes.remove(key);
	}
}
