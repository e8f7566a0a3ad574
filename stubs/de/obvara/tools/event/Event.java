// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

public abstract class Event {
	private final Object source;

	protected Event(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return this.source;
	}

	/** The type whose listeners hear this event. */
	public abstract EventType getType();
}
