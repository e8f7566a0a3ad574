// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.functor;

import java.util.Set;

/** Named arguments of a call. */
public interface IArgs {
	Object get(String name);

	void put(String name, Object value);

	/** A shallow copy. */
	IArgs copy();

	Set<String> names();
}
