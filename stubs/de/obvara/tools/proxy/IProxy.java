// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.proxy;

public interface IProxy {
	/** The object this proxy stands for, created on first use. */
	Object getRealized();
}
