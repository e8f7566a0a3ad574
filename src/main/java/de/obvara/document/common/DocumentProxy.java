/*
 * Delays building a document until some method needs it. Every IDocument call, close and release
 * included, goes through getRealized. That method calls the subclass's realize once, under this
 * object's lock, and keeps the result for later calls. Calling any method therefore realizes the
 * document first.
 */
package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.proxy.IProxy;

/**
 * Base of the lazy documents: the document is realized on first use and every call is handed on
 * to it.
 */
public abstract class DocumentProxy implements IDocument, IProxy {

	/**
	 * Null until the first forwarded call, and set only by getRealized.
	 */
	private IDocument realized;

	public Object acquire() {
		return getRealized().acquire();
	}

	public void addNotificationListener(EventType type, INotificationListener listener) {
		getRealized().addNotificationListener(type, listener);
	}

	public void close() {
		getRealized().close();
	}

	public Object getAttribute(Object key) {
		return getRealized().getAttribute(key);
	}

	public Object getImpl() {
		return getRealized().getImpl();
	}

	public ILocator getLocator() {
		return getRealized().getLocator();
	}

	/**
	 * Realizes the document once and keeps it.
	 */
	public synchronized IDocument getRealized() {
		// If realize returns null, this check fails again on the next call and realize runs again.
		if (this.realized == null) {
			this.realized = realize();
		}
		return this.realized;
	}

	/**
	 * Runs while getRealized holds this object's lock; whatever it returns receives every
	 * forwarded call.
	 */
	protected abstract IDocument realize();

	public boolean release(Object handle) {
		return getRealized().release(handle);
	}

	public Object removeAttribute(Object key) {
		return getRealized().removeAttribute(key);
	}

	public void removeNotificationListener(EventType type, INotificationListener listener) {
		getRealized().removeNotificationListener(type, listener);
	}

	public Object setAttribute(Object key, Object value) {
		return getRealized().setAttribute(key, value);
	}
}
