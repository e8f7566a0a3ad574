// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.message;

/** The messages of a package. */
public interface IMessageBundle {
}
