// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners by event type. Delivery runs over a snapshot, so a listener may add or remove
 * listeners while an event is delivered.
 */
public class EventDispatcher {
	private final Map<EventType, List<INotificationListener>> listeners = new ConcurrentHashMap<EventType, List<INotificationListener>>();

	public EventDispatcher(Object owner) {
	}

	public void addNotificationListener(EventType type, INotificationListener listener) {
		this.listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<INotificationListener>()).add(listener);
	}

	public void removeNotificationListener(EventType type, INotificationListener listener) {
		List<INotificationListener> list = this.listeners.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	/** Calls the listeners of the event's type in the order they were added. */
	public void triggerEvent(Event event) {
		List<INotificationListener> list = this.listeners.get(event.getType());
		if (list != null) {
			for (INotificationListener listener : list) {
				listener.handleEvent(event);
			}
		}
	}
}
