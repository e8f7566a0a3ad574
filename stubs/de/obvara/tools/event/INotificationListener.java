// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.event;

public interface INotificationListener {
	void handleEvent(Event event);
}
