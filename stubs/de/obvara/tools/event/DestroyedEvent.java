// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

public class DestroyedEvent extends Event {
	public static final EventType ID = new EventType("destroyed");

	public DestroyedEvent(Object source) {
		super(source);
	}

	@Override
	public EventType getType() {
		return ID;
	}
}
