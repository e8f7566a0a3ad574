// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.infoset;

import java.util.List;

/** A configuration element: attributes and child elements. */
public interface IElement {
	String attributeValue(String name, String defaultValue);

	/** The child elements with that name, in document order. */
	List<IElement> elements(String name);
}
