// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.tag;

/** A name and value attached to an object. */
public record Tag(String name, String value) {
}
