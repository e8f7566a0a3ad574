package de.obvara.document.model;

import de.obvara.tools.attribute.IAttributeSupport;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.locator.ILocatorSupport;

import java.io.Closeable;

/**
 * A reference-counted document over an implementation object of type M.
 */
public interface IDocument<M> extends IAttributeSupport, ILocatorSupport, Closeable {

	/** Adds a reference; the first one opens the document. */
	Object acquire();

	/** Drops a reference; true when it was the last one and the document is closed. */
	boolean release(Object handle);

	/** Same as release(null). */
	void close();

	M getImpl();

	void addNotificationListener(EventType type, INotificationListener listener);

	void removeNotificationListener(EventType type, INotificationListener listener);
}
