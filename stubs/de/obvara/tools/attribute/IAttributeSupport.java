// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.attribute;

public interface IAttributeSupport {
	Object getAttribute(Object key);

	/** @return the old value */
	Object setAttribute(Object key, Object value);

	/** @return the old value */
	Object removeAttribute(Object key);
}
