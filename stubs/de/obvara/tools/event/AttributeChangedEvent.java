// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

public class AttributeChangedEvent extends Event {
	public static final EventType ID = new EventType("attributeChanged");

	private final Object attribute;
	private final Object oldValue;
	private final Object newValue;

	public AttributeChangedEvent(Object source, Object attribute, Object oldValue, Object newValue) {
		super(source);
		this.attribute = attribute;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getAttribute() {
		return this.attribute;
	}

	public Object getNewValue() {
		return this.newValue;
	}

	public Object getOldValue() {
		return this.oldValue;
	}

	@Override
	public EventType getType() {
		return ID;
	}
}
