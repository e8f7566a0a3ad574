// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.attribute;

/** A key object for attributes, equal only to itself. */
public class Attribute {
	private final String name;

	public Attribute(String name) {
		this.name = name;
	}
}
