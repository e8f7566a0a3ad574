// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.locator;

/** A transient locator that carries its content as bytes. */
public class ByteArrayLocator extends TransientLocator {
	private final byte[] content;

	public ByteArrayLocator(byte[] content, String name, String type) {
		super(name, type);
		this.content = content;
	}
}
