// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

public class CreatedEvent extends Event {
	public static final EventType ID = new EventType("created");

	private Object instance;

	public CreatedEvent(Object source) {
		super(source);
	}

	public Object getInstance() {
		return this.instance;
	}

	public void setInstance(Object instance) {
		this.instance = instance;
	}

	@Override
	public EventType getType() {
		return ID;
	}
}
