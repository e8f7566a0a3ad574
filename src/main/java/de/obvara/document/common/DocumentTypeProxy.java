/*
 * Stands in for a document type described by a configuration element, and creates the real type
 * only when it is first needed. Almost every call goes through myDelegate(), which obtains the
 * real type via getRealized(). Notification listeners are the exception: until basicGetRealized()
 * yields an object, they are held in the listeners map, and realize() hands them to the new type.
 * Presentation and tag calls use the delegate's own answers when it supports IPresentationSupport,
 * and otherwise fall back to the label, the class name or null.
 */
package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.infoset.ElementProxy;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.presentation.IPresentationSupport;
import de.obvara.tools.reflect.MethodException;
import de.obvara.tools.reflect.ObjectCreationException;
import de.obvara.tools.tag.ITagSupport;
import de.obvara.tools.tag.Tag;
import de.obvara.tools.tag.TagTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A proxy for a concrete IDocumentType.
 * <p>
 * This is especially used to postpone the component initialization until
 * internal component configurations are completed.
 */
public class DocumentTypeProxy extends ElementProxy implements IDocumentType, IPresentationSupport, ITagSupport {

	/**
	 * Holds listeners added before realization, keyed by event type, so a second listener added
	 * for the same event type before then replaces the first.
	 */
	private final Map listeners = new HashMap();

	@Override
	public void addExtension(String extension) {
		myDelegate().addExtension(extension);
	}

	@Override
	public void addNotificationListener(EventType type, INotificationListener listener) {
		// A null from basicGetRealized() means the real type does not exist yet; buffering here
		// avoids creating it just to register a listener.
		if (this.basicGetRealized() == null) {
			this.listeners.put(type, listener);
			return;
		}
		myDelegate().addNotificationListener(type, listener);
	}

	@Override
	public IDocument createFromImpl(ILocator locator, Object impl) throws IOException {
		return myDelegate().createFromImpl(locator, impl);
	}

	@Override
	public IDocument createFromLocator(ILocator locator, IArgs args) throws IOException {
		return myDelegate().createFromLocator(locator, args);
	}

	/**
	 * Accepts any locator form that DocumentTools.createLocator can convert, then behaves like the
	 * ILocator overload.
	 */
	public IDocument createFromLocator(Object oLocator, IArgs args) throws IOException {
		ILocator locator = DocumentTools.createLocator(oLocator);
		return myDelegate().createFromLocator(locator, args);
	}

	@Override
	public IDocument createNew(IArgs args) throws IOException {
		return myDelegate().createNew(args);
	}

	@Override
	public String getDefaultExtension() {
		return myDelegate().getDefaultExtension();
	}

	@Override
	public String getDefaultMimeType() {
		return myDelegate().getDefaultMimeType();
	}

	@Override
	public String getDescription() {
		if (myDelegate() instanceof IPresentationSupport) {
			return ((IPresentationSupport) myDelegate()).getDescription();
		}
		return getLabel();
	}

	@Override
	public IDocument[] getDocuments() {
		return myDelegate().getDocuments();
	}

	@Override
	public String getIconName() {
		if (myDelegate() instanceof IPresentationSupport) {
			return ((IPresentationSupport) myDelegate()).getIconName();
		}
		return null;
	}

	@Override
	public String getId() {
		// The id is read from the configuration element, not the delegate, so asking for it never
		// needs the real type; without an "id" attribute, the value of the proxy class attribute
		// serves as the id.
		String id = getElement().attributeValue("id", null);
		if (id == null) {
			id = getElement().attributeValue(getProxyClassAttribute(), null);
		}
		return id;
	}

	@Override
	public String getLabel() {
		if (myDelegate() instanceof IPresentationSupport) {
			return ((IPresentationSupport) myDelegate()).getLabel();
		}
		return myDelegate().getClass().getName();
	}

	@Override
	public List<Tag> getTags() {
		return TagTools.getTagList(myDelegate());
	}

	@Override
	public String getTip() {
		if (myDelegate() instanceof IPresentationSupport) {
			return ((IPresentationSupport) myDelegate()).getTip();
		}
		// For a delegate without IPresentationSupport the fallbacks chain: getTip returns
		// getDescription, which returns getLabel, which returns the delegate's class name.
		return getDescription();
	}

	@Override
	public Object invoke(String name, IArgs args) throws MethodException {
		return myDelegate().invoke(name, args);
	}

	@Override
	public boolean isIntegrate() {
		return myDelegate().isIntegrate();
	}

	@Override
	public IDocument lookupDocument(ILocator locator) {
		return myDelegate().lookupDocument(locator);
	}

	protected IDocumentType myDelegate() {
		return (IDocumentType) getRealized();
	}

	@Override
	protected Object realize() throws ObjectCreationException {
		// Listeners queued while unrealized are replayed onto the freshly created type before it
		// is returned.
		IDocumentType type = (IDocumentType) super.realize();
		Iterator it = this.listeners.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			EventType eventType = (EventType) entry.getKey();
			INotificationListener listener = (INotificationListener) entry.getValue();
			type.addNotificationListener(eventType, listener);
		}
		return type;
	}

	@Override
	public void removeNotificationListener(EventType type, INotificationListener listener) {
		// Before realization, removal goes by event type alone and drops whatever listener was
		// buffered for it, whether or not it matches the one passed.
		if (this.basicGetRealized() == null) {
			this.listeners.remove(type);
			return;
		}
		myDelegate().removeNotificationListener(type, listener);
	}

	@Override
	public void setDefaultExtension(String defaultExtension) {
		myDelegate().setDefaultExtension(defaultExtension);
	}

	@Override
	public void setDefaultMimeType(String defaultMimetype) {
		myDelegate().setDefaultMimeType(defaultMimetype);
	}

}
