// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

/** A named constant that selects the listeners of an event. */
public class EventType {
	private final String name;

	public EventType(String name) {
		this.name = name;
	}
}
