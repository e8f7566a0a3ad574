/*
 * Keeps the registry of document types: types by id, plus tables from lower-cased file extensions
 * and MIME types to types, and from extensions to display labels. Registering a type also
 * subscribes the outlet to that type's CreatedEvent. documentCreated re-fires those events through
 * the outlet's own dispatcher, so outlet listeners see documents created by any registered type.
 * Adding or removing a type fires an AttributeChangedEvent named "documentTypes". Access to the id
 * map is synchronized on the outlet.
 */
package de.obvara.document.common;

import de.obvara.document.model.IDocumentOutlet;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.lang.Aliases;
import de.obvara.tools.proxy.IProxy;
import de.obvara.tools.string.StringTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class StandardDocumentOutlet implements IDocumentOutlet {

	private Map extensionsToType = new HashMap();

	/**
	 * Maps each extension key to its display label, using the same keys as extensionsToType.
	 */
	private Map extensionsToName = new HashMap();

	private Map mimeTypesToType = new HashMap();

	private Map<String, IDocumentType> documentTypes = new HashMap<String, IDocumentType>();

	private EventDispatcher dispatcher = new EventDispatcher(this);

	private INotificationListener listenDocumentCreated = new INotificationListener() {

		@Override
		public void handleEvent(Event event) {
			documentCreated(event);
		}
	};

	/**
	 * Replaces a proxy with its realized type and passes other values, including null, through
	 * unchanged, so lookupDocumentType and getDocumentTypes hand out the realized type rather than
	 * the proxy.
	 */
	private final Function<IDocumentType, IDocumentType> fUnwrap = factory -> {
		if (factory instanceof IProxy) {
			return (IDocumentType) ((IProxy) factory).getRealized();
		}
		return factory;
	};

	public StandardDocumentOutlet() {
		super();
	}

	@Override
	public void addNotificationListener(EventType type, INotificationListener listener) {
		this.dispatcher.addNotificationListener(type, listener);
	}

	@Override
	public void clear() {
		synchronized (this) {
			// Iterates over a copy because unregisterDocumentType removes entries from
			// documentTypes; the monitor is re-entrant, so those calls can take the same lock.
			Map<String, IDocumentType> temp = new HashMap<String, IDocumentType>(this.documentTypes);
            for (String id : temp.keySet()) {
				unregisterDocumentType(id);
            }
		}
	}

	protected void documentCreated(Event event) {
		// propagate only
		triggerEvent(event);
	}

	@Override
	public IDocumentType[] getDocumentTypes() {
		synchronized (this) {
			// distinct() collapses ids whose unwrapped types are equal, so a type registered under
			// several ids appears once.
			return documentTypes.values().stream().map(fUnwrap).distinct().toArray(IDocumentType[]::new);
		}
	}

	@Override
	public String[] getExtensionNames(IDocumentType type) {
		List result = new ArrayList();
		Iterator it = this.extensionsToType.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			IDocumentType tempType = (IDocumentType) entry.getValue();
			// Types are compared by getId(), not by reference. A type registered for two
			// extensions yields both of their labels here, and both keys in getExtensions.
			if (tempType.getId().equals(type.getId())) {
				String key = (String) entry.getKey();
				result.add(this.extensionsToName.get(key));
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String[] getExtensions(IDocumentType type) {
		List result = new ArrayList();
		Iterator it = this.extensionsToType.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			IDocumentType tempType = (IDocumentType) entry.getValue();
			if (tempType.getId().equals(type.getId())) {
				String key = (String) entry.getKey();
				result.add(key);
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String[] getMimeTypes(IDocumentType type) {
		List result = new ArrayList();
		Iterator it = this.mimeTypesToType.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			IDocumentType tempType = (IDocumentType) entry.getValue();
			if (tempType.getId().equals(type.getId())) {
				String key = (String) entry.getKey();
				result.add(key.trim());
			}
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public IDocumentType lookupDocumentType(String id) {
		synchronized (this) {
			// The id is first mapped through Aliases. An unknown id yields null, because fUnwrap
			// passes null through.
			return fUnwrap.apply(this.documentTypes.get(Aliases.get().resolve(id)));
		}
	}

	@Override
	public IDocumentType lookupDocumentTypeForExtension(String extension) {
		// Keys are stored lower-cased, so "PDF" and "pdf" find the same type.
		return (IDocumentType) this.extensionsToType.get(extension.toLowerCase());
	}

	@Override
	public IDocumentType lookupDocumentTypeForMimeType(String mimeType) {
		if (StringTools.isEmpty(mimeType)) {
			return null;
		}
		return (IDocumentType) this.mimeTypesToType.get(mimeType.toLowerCase());
	}

	@Override
	public void registerDocumentType(String id, IDocumentType type) {
		synchronized (this) {
			IDocumentType oldType = this.documentTypes.get(id);
			if (oldType != null) {
				throw new IllegalArgumentException("IDocumentType '" + id + "' already registered");
			}
			this.documentTypes.put(id, type);
			// Removing the listener before adding it avoids a second subscription when the same
			// type object is registered again under another id.
			type.removeNotificationListener(CreatedEvent.ID, this.listenDocumentCreated);
			type.addNotificationListener(CreatedEvent.ID, this.listenDocumentCreated);
		}
		// The event is fired after the lock is released, with null as the old value and the type
		// as the new value; unregistering fires the reverse.
		AttributeChangedEvent event = new AttributeChangedEvent(this, "documentTypes", null, type);
		triggerEvent(event);
	}

	@Override
	public void registerExtension(String extension, IDocumentType type) {
		// The format is "value|label". For example, " PDF | Portable Document " gives the key
		// "pdf" and the label "Portable Document", while "Txt" alone gives "txt" as both key and
		// label. A later call with the same key replaces the type and the label.
		String[] split = extension.split("\\|");
		String extensionValue = split[0].trim().toLowerCase();
		String extensionLabel = extensionValue;
		if (split.length > 1) {
			extensionLabel = split[1].trim();
		}
		this.extensionsToType.put(extensionValue, type);
		this.extensionsToName.put(extensionValue, extensionLabel);
		DocumentTools.registerExtension(extensionValue, extensionLabel);
	}

	@Override
	public void registerMimeType(String mimeType, IDocumentType type) {
		// Null or empty MIME types are ignored rather than stored.
		if (StringTools.isEmpty(mimeType)) {
			return;
		}
		this.mimeTypesToType.put(mimeType.toLowerCase(), type);
	}

	@Override
	public void removeNotificationListener(EventType type, INotificationListener listener) {
		this.dispatcher.removeNotificationListener(type, listener);
	}

	protected void triggerEvent(Event event) {
		this.dispatcher.triggerEvent(event);
	}

	@Override
	public void unregisterDocumentType(String id) {
		IDocumentType oldType;
		synchronized (this) {
			oldType = this.documentTypes.remove(id);
		}
		if (oldType != null) {
			// Unsubscribes from the removed type so its later CreatedEvents no longer reach the
			// outlet; an unknown id does nothing and fires no event.
			oldType.removeNotificationListener(CreatedEvent.ID, this.listenDocumentCreated);
			AttributeChangedEvent event = new AttributeChangedEvent(this, "documentTypes", oldType, null);
			triggerEvent(event);
		}
	}

}
