// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locator;

/** A transient locator that carries its content as text. */
public class StringLocator extends TransientLocator {
	private final String content;

	public StringLocator(String content, String name, String type) {
		super(name, type);
		this.content = content;
	}
}
