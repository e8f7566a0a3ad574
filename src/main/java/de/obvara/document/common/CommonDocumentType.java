/*
 * Creates and tracks the documents of one type. createNew, createFromLocator and createFromImpl
 * call the subclass factory hooks, then documentCreated acquires a first reference, registers the
 * document and fires a CreatedEvent on this type's dispatcher. While document identity is on, a
 * map from locator to document lets a later request for the same locator return the existing
 * document with one more acquire instead of building a new one. Listeners attached at registration
 * keep that map current: a destroyed document is removed, and a locator change re-keys its entry.
 * configure reads id, preferences name and integrate from an element, and preferences are built
 * lazily from that name.
 */
package de.obvara.document.common;

import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.component.ConfigurationException;
import de.obvara.tools.converter.ConversionException;
import de.obvara.tools.converter.ConverterRegistry;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.DestroyedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.infoset.ElementTools;
import de.obvara.tools.infoset.IElement;
import de.obvara.tools.infoset.IElementConfigurable;
import de.obvara.tools.locator.ByteArrayLocator;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.ILocatorSupport;
import de.obvara.tools.locator.StringLocator;
import de.obvara.tools.locator.TransientLocator;
import de.obvara.tools.objectmodel.ObjectModelTools;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.preferences.IPreferencesSupport;
import de.obvara.tools.preferences.NullPreferences;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.presentation.IPresentationSupport;
import de.obvara.tools.reflect.MethodException;
import de.obvara.tools.result.ILiteralResult;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.tag.TagTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base implementation for document type objects.
 * 
 */
public abstract class CommonDocumentType<D extends IDocument<M>, M> implements IDocumentType<D, M>,
		IPresentationSupport, IElementConfigurable, IPreferencesSupport {
	/**
	 * Definition of a single file type extension this type should be associated
	 * with
	 */
	public static class Extension {
		private String extension;
		private String label;

		public Extension(String extension, String label) {
			super();
			this.extension = extension;
			this.label = label;
		}

		/**
		 * @return the extension
		 */
		public String getExtension() {
			return extension;
		}

		/**
		 * @return a human readable description of what type this extension
		 *         corresponds to.
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @param extension
		 *            the extension to set
		 */
		public void setExtension(String extension) {
			this.extension = extension;
		}

		/**
		 * @param label
		 *            the label to set
		 */
		public void setLabel(String label) {
			this.label = label;
		}

	}

	/**
	 * Static, so one sequence is shared by every document type in the class loader, and name
	 * suffixes keep counting across types.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private String id;

	private final EventDispatcher dispatcher = new EventDispatcher(this);

	private String preferencesName;

	private IPreferences preferences;

	private String defaultExtension;

	private String defaultMimeType;

	private boolean integrate = false;

	/**
	 * Keyed by locator, so lookups depend on the locators' equals and hashCode. Every access
	 * synchronizes on this map.
	 */
	private final Map<ILocator, D> documents = new HashMap<ILocator, D>();

	/**
	 * When false, lookup, register, replace and unregister do nothing, so each create call builds
	 * a separate document.
	 */
	private boolean documentIdentity = true;

	/**
	 * Kept in fields so that unregisterDocument can remove the same listener instances that
	 * registerDocument added.
	 */
	private INotificationListener listenDocumentDestroyed = new INotificationListener() {
		public void handleEvent(Event event) {
			onDocumentDestroyed(event);
		}
	};

	private INotificationListener listenDocumentChanged = new INotificationListener() {
		public void handleEvent(Event event) {
			onDocumentChanged(event);
		}
	};

	private final List<Extension> extensions = new ArrayList<Extension>();

	protected CommonDocumentType() {
		super();
		// The id defaults to the class name until configure supplies an "id" attribute.
		id = getClass().getName();
		setDocumentIdentity(DocumentEnvironment.get().isDocumentIdentity());
	}

	public void addExtension(String definition) {
		// The definition is split on a literal pipe. For example, " PDF | Portable Document "
		// gives extension "pdf" and label "Portable Document", while "txt" alone gives "txt" as
		// both extension and label. Only the extension is lower-cased.
		String[] split = definition.split("\\|");
		String extensionValue = split[0].trim().toLowerCase();
		String extensionLabel = extensionValue;
		if (split.length > 1) {
			extensionLabel = split[1].trim();
		}
		Extension extension = new Extension(extensionValue, extensionLabel);
		extensions.add(extension);
		// The same definition added twice yields two list entries and two registrations.
		DocumentTools.registerExtension(extension);
	}

	public void addNotificationListener(EventType type, INotificationListener listener) {
		dispatcher.addNotificationListener(type, listener);
	}

	protected void addTags(IDocument idoc, IArgs args) throws IOException {
		// Tags are read from a nested "tags" args value and flattened into a single name-to-value
		// map. A value the converter registry cannot turn into a String is stored as its
		// String.valueOf text.
		IArgs tags = ArgTools.getArgs(args, "tags", null);
		if (tags != null) {
			Map<String, Object> tagMap = ArgTools.toMapDeepFlat(tags);
			for (Map.Entry<String, Object> entry : tagMap.entrySet()) {
				String name = entry.getKey();
				String value;

				try {
					value = ConverterRegistry.get().convert(entry.getValue(), String.class);
				}
				catch (ConversionException e) {
					// we can not convert - try to simply accept an assign
					value = String.valueOf(entry.getValue());
				}
				TagTools.addTag(idoc, name, value);
			}
		}
	}

	protected abstract D basicCreateFromImpl(ILocator locator, Object impl) throws IOException;

	protected abstract D basicCreateFromLocator(ILocator locator, IArgs args) throws IOException;

	protected abstract D basicCreateNew(IArgs args) throws IOException;

	public void configure(IElement element) throws ConfigurationException {
		// Each attribute falls back to the current value, so configuring an element without it
		// leaves that setting unchanged.
		setId(element.attributeValue("id", getId()).trim()); //$NON-NLS-1$
		setPreferencesName(element.attributeValue("preferences", getPreferencesName())); //$NON-NLS-1$
		setIntegrate(ElementTools.getBool(element, "integrate", isIntegrate()));
		//
		TagTools.configureTags(this, element);
	}

	public D createFromImpl(ILocator locator, Object object) throws IOException {
		D idoc = null;
		//
		M impl;
		// A literal result is unwrapped, so the implementation object is its value rather than the
		// wrapper.
		if (object instanceof ILiteralResult) {
			impl = (M) ((ILiteralResult) object).getValue();
		}
		else {
			impl = (M) object;
		}
		// An implementation that knows its own locator overrides the locator argument.
		if (impl instanceof ILocatorSupport) {
			locator = ((ILocatorSupport) impl).getLocator();
		}
		if (locator != null) {
			idoc = lookupDocument(locator);
		}
		// If nothing is registered, the subclass first tries to build the document from the
		// implementation. If that returns null and a locator is known, it falls back to opening
		// the locator; an IOException there gives null instead of propagating.
		if (idoc == null) {
			idoc = basicCreateFromImpl(locator, impl);
			if (idoc == null) {
				if (locator != null) {
					try {
						idoc = basicCreateFromLocator(locator, Args.create());
					}
					catch (IOException e) {
						// we cannot open the locator for real,
						// but we return null as object might have
						// been transient from start
						return null;
					}
				}
			}
			if (idoc == null) {
				return null;
			}
			documentCreated(idoc);
		}
		else {
			// An already registered document gains one reference here. The caller owns it and must
			// release it. acquire throws if that document was already finally released.
			idoc.acquire();
		}
		return idoc;
	}

	public D createFromLocator(ILocator locator, IArgs args) throws IOException {
		// Tags from args are applied only to a newly built document. On a lookup hit they are
		// ignored.
		D idoc = lookupDocument(locator);
		if (idoc == null) {
			idoc = basicCreateFromLocator(locator, args);
			if (idoc == null) {
				return null;
			}
			addTags(idoc, args);
			documentCreated(idoc);
		}
		else {
			idoc.acquire();
		}
		return idoc;
	}

	public D createFromLocator(Object oLocator, IArgs args) throws IOException {
		// Turns an arbitrary locator object into an ILocator through DocumentTools, then uses the
		// typed overload.
		ILocator locator = DocumentTools.createLocator(oLocator);
		return createFromLocator(locator, args);
	}

	/**
	 * Helper method. Create a locator objects reflecting the underlying document
	 * resource. In most cases this will be a {@link TransientLocator}.
	 * <p>
	 * Override in subclasses if needed.
	 * 
	 * @param impl
	 * @return The created locator.
	 */
	protected ILocator createLocator(Object impl) {
		// Name and type are computed first, so createName advances the shared counter for every
		// locator made here. Strings and byte arrays become locators over their content. Any other
		// object gets a TransientLocator, which makes CommonDocument.isChanged report true unless
		// that locator is always unchanged.
		String name = createName(impl);
		String type = createType(impl);
		ILocator locator = null;
		if (impl instanceof String) {
			locator = new StringLocator((String) impl, name, type);
		}
		else if (impl instanceof byte[]) {
			locator = new ByteArrayLocator((byte[]) impl, name, type);
		}
		else {
			locator = new TransientLocator(name, type);
		}
		return locator;
	}

	/**
	 * Helper method. Creates a name object for the newly created document.
	 * <p>
	 * The base implementation appends a global counter to every name but the
	 * first one created.
	 * 
	 * @param impl
	 * @return The name of the created document.
	 */
	protected String createName(Object impl) {
		String name = getBaseName(impl);
		// With base name "Doc", the first name created in the process is "Doc", and the third is
		// "Doc [3]", even if the second came from another type.
		int counter = COUNTER.incrementAndGet();
		if (counter > 1) {
			name = name + " [" + counter + "]";
		}
		return name;
	}

	public D createNew(IArgs args) throws IOException {
		// A null args is replaced with an empty one, so basicCreateNew and addTags always receive
		// a non-null value.
		if (args == null) {
			args = Args.create();
		}
		D idoc = basicCreateNew(args);
		if (idoc == null) {
			return null;
		}
		addTags(idoc, args);
		documentCreated(idoc);
		return idoc;
	}

	protected IPreferences createPreferences() {
		String name = getPreferencesName();
		// Without a preferences name the type gets NullPreferences.ACTIVE and preferencesInit is
		// not called.
		if (StringTools.isEmpty(name)) {
			return NullPreferences.ACTIVE;
		}
		//
		IPreferences root = PreferencesFactory.get().getRoot();
		IPreferences result = root.node(name);
		// preferencesInit receives the view restricted to "DEFAULT" so that subclasses can seed
		// defaults, but the full node is what gets returned and cached.
		IPreferences defaultPreferences = result.restrict("DEFAULT");
		preferencesInit(defaultPreferences);
		return result;
	}

	/**
	 * Helper method. Creates a type object for the newly created document.
	 * <p>
	 * The base implementation relies on implementation types to determine a
	 * meaningful mime type.
	 * 
	 * @param impl
	 * @return The type of the created document.
	 */
	protected String createType(Object impl) {
		return getBaseType(impl);
	}

	protected void documentCreated(D idoc) {
		// The acquire comes before registration, so the creator holds the first reference, which
		// opens the document. When the reference count later falls to zero, the DestroyedEvent
		// reaches listenDocumentDestroyed and the entry is removed.
		idoc.acquire();
		registerDocument(idoc);
		CreatedEvent event = new CreatedEvent(this);
		event.setInstance(idoc);
		triggerEvent(event);
	}

	/**
	 * Helper method. Determine the base name for the newly created document.
	 * 
	 * @param impl
	 * @return The base name of the created document.
	 */
	protected abstract String getBaseName(Object impl);

	protected abstract String getBaseType(Object impl);

	protected abstract String getDefaultDefaultExtension();

	protected abstract String getDefaultDefaultMimeType();

	public final String getDefaultExtension() {
		// Without an explicit setting, the subclass default is asked on each call rather than
		// cached.
		if (defaultExtension == null) {
			return getDefaultDefaultExtension();
		}
		return defaultExtension;
	}

	public final String getDefaultMimeType() {
		if (defaultMimeType == null) {
			return getDefaultDefaultMimeType();
		}
		return defaultMimeType;
	}

	public String getDescription() {
		return getTip();
	}

	@SuppressWarnings("unchecked")
	public D[] getDocuments() {
		// A snapshot is taken under the map lock, so registrations made later don't change the
		// returned array. The array's runtime component type is IDocument, not D.
		synchronized (documents) {
			return (D[]) documents.values().toArray(new IDocument[documents.size()]);
		}
	}

	public String getIconName() {
		return "document";
	}

	public String getId() {
		return id;
	}

	public IPreferences getPreferences() {
		// Built on first use and then kept. A later setPreferencesName does not rebuild it.
		if (preferences == null) {
			preferences = createPreferences();
		}
		return preferences;
	}

	protected String getPreferencesName() {
		return preferencesName;
	}

	public String getTip() {
		return getLabel();
	}

	public Object invoke(String name, IArgs args) throws MethodException {
		// The args are copied so that the added "documentType" entry does not appear in the
		// caller's args.
		IArgs localArgs = args.copy();
		localArgs.put("documentType", getId()); //$NON-NLS-1$
		return ObjectModelTools.invokeIntercept(this, dispatcher, name, localArgs);
	}

	protected boolean isDocumentIdentity() {
		return documentIdentity;
	}

	public boolean isIntegrate() {
		return integrate;
	}

	public D lookupDocument(ILocator locator) {
		// With identity off this always returns null, so every create call reaches a factory hook.
		if (!isDocumentIdentity()) {
			return null;
		}
		synchronized (documents) {
			return documents.get(locator);
		}
	}

	protected void onDocumentChanged(Event event) {
		// The cast relies on this listener being registered only for AttributeChangedEvent.ID. The
		// attribute key is compared by identity with the CommonDocument sentinel, and all other
		// attribute changes are ignored.
		AttributeChangedEvent ace = (AttributeChangedEvent) event;
		if (ace.getAttribute() == CommonDocument.ATTR_LOCATOR) {
			@SuppressWarnings("unchecked")
			D document = (D) event.getSource();
			replaceLocator(document, (ILocator) ace.getOldValue(), (ILocator) ace.getNewValue());
		}
	}

	protected void onDocumentDestroyed(Event event) {
		@SuppressWarnings("unchecked")
		D document = (D) event.getSource();
		unregisterDocument(document);
	}

	/**
	 * Initializes the preferences object of this documentType. This is a callback
	 * for subclasses to preset values if needed.
	 * 
	 * @param preferences
	 */
	protected void preferencesInit(IPreferences preferences) {
	}

	protected void registerDocument(D idoc) {
		if (!isDocumentIdentity()) {
			return;
		}
		// The locator is the map key and must be present. This check runs after documentCreated
		// has already acquired the document.
		if (idoc.getLocator() == null) {
			throw new IllegalArgumentException("document locator must not be null");
		}
		synchronized (documents) {
			// Registering a second document with an equal locator replaces the earlier map entry.
			documents.put(idoc.getLocator(), idoc);
			idoc.addNotificationListener(DestroyedEvent.ID, listenDocumentDestroyed);
			idoc.addNotificationListener(AttributeChangedEvent.ID, listenDocumentChanged);
		}
	}

	public void removeNotificationListener(EventType type, INotificationListener listener) {
		dispatcher.removeNotificationListener(type, listener);
	}

	protected void replaceLocator(D document, ILocator oldValue, ILocator newValue) {
		if (!isDocumentIdentity()) {
			return;
		}
		synchronized (documents) {
			// Because the old key is removed before the new one is added, unregisterDocument can
			// later find the entry under the document's current locator.
			documents.remove(oldValue);
			documents.put(newValue, document);
		}
	}

	public void setDefaultExtension(String defaultExtension) {
		this.defaultExtension = defaultExtension;
	}

	public void setDefaultMimeType(String defaultMimetype) {
		this.defaultMimeType = defaultMimetype;
	}

	protected void setDocumentIdentity(boolean documentIdentity) {
		this.documentIdentity = documentIdentity;
	}

	protected void setId(String id) {
		this.id = id;
	}

	public void setIntegrate(boolean integrate) {
		this.integrate = integrate;
	}

	protected void setPreferencesName(String preferencesName) {
		this.preferencesName = preferencesName;
	}

	@Override
	public String toString() {
		return getLabel();
	}

	protected void triggerEvent(Event event) {
		// Unlike CommonDocument.triggerEvent, a RuntimeException from a listener is not caught
		// here and reaches the caller.
		dispatcher.triggerEvent(event);
	}

	protected void unregisterDocument(D document) {
		if (!isDocumentIdentity()) {
			return;
		}
		synchronized (documents) {
			document.removeNotificationListener(DestroyedEvent.ID, listenDocumentDestroyed);
			document.removeNotificationListener(AttributeChangedEvent.ID, listenDocumentChanged);
			// The removal uses the document's current locator, which replaceLocator keeps in step
			// with the map key.
			documents.remove(document.getLocator());
		}
	}
}
