package de.obvara.document.common;

import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.adapter.AdapterTools;
import de.obvara.tools.attribute.AttributeMap;
import de.obvara.tools.attribute.IAttributeSupport;
import de.obvara.tools.content.IMimeTypeSupport;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.DestroyedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.event.EventDispatcher;
import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.exception.ExceptionTools;
import de.obvara.tools.exception.InvalidRequestException;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.LocatorTools;
import de.obvara.tools.locator.TransientLocator;
import de.obvara.tools.locking.ILock;
import de.obvara.tools.locking.ILockLevel;
import de.obvara.tools.locking.ILockSupport;
import de.obvara.tools.objectmodel.ObjectModelTools;
import de.obvara.tools.reflect.MethodException;
import de.obvara.tools.reporter.Reporter;

/**
 * Common implementation of a {@link IDocument}.
 * 
 * 
 */
public abstract class CommonDocument<M> implements IDocument<M>, IMimeTypeSupport {
	/**
	 * The id for the "all attributes changed" change event
	 */
	public static final Object ATTR_ALL = new Object();
	/**
	 * The id for the "changed" change event
	 */
	public static final Object ATTR_CHANGED = new Object();
	/**
	 * The id for the "locator" change event
	 */
	public static final Object ATTR_LOCATOR = new Object();

	/**
	 * Holds the impl itself when it supports attributes, otherwise a private AttributeMap. All
	 * attribute calls on this document go to this object.
	 */
	private final IAttributeSupport attributeSupport;

	private boolean changed = false;

	private boolean released = false;

	private boolean open = false;

	private EventDispatcher dispatcher = new EventDispatcher(this);

	// make accessible for subclasses implicitly if lifecycle is utilized
	protected M impl;

	private ILocator locator;

	/**
	 * The poor mans reference counting.
	 */
	private int referenceCount = 0;

	private IDocumentType type;

	private ILock lock;

	/**
	 * Initialize a new document from interface implementation
	 * 
	 * @param pType
	 * @param pLocator
	 * @param pImpl
	 */
	protected CommonDocument(IDocumentType pType, ILocator pLocator, M pImpl) {
		super();
		this.type = pType;
		this.locator = pLocator;
		this.impl = pImpl;

		if (impl instanceof IAttributeSupport) {
			this.attributeSupport = (IAttributeSupport) impl;
		}
		else {
			this.attributeSupport = new AttributeMap();
		}
		// At this point changed is still false, so this is true only for a TransientLocator that
		// is not marked always unchanged. Such a document starts out as changed.
		changed = isChanged();
	}

	/**
	 * The first acquire opens the document, and each acquire adds one reference. The returned
	 * handle is always null, and release does not look at it. Calling this after the final release
	 * throws.
	 */
	public Object acquire() {
		synchronized (this) {
			if (released) {
				// this code section is mostly defensive as we assume
				// no usage of documents after the last release
				if (locator != null) {
					throw new InvalidRequestException(
							"document '" + locator.getPath() + "' already closed"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				throw new InvalidRequestException(
						"document '(no locator)' already closed"); //$NON-NLS-1$
			}
			// open() runs while holding this monitor, so openImpl runs under the document lock.
			if (referenceCount == 0) {
				// the first reference opens the document
				open();
			}
			referenceCount++;
		}
		return null;
	}

	/**
	 * Takes a shared lock only if the locator adapts to ILockSupport. Any exception is ignored, so
	 * opening never fails because of locking.
	 */
	protected void acquireFileLock() {
		ILockSupport lockSupport = AdapterTools.getAdapter(getLocator(),
				ILockSupport.class, null);
		if (lockSupport != null) {
			try {
				lock = lockSupport.getLock();
				lock.acquire(this, ILockLevel.SHARED);
			}
			catch (Exception e) {
			}
		}
	}

	public void addNotificationListener(EventType type, INotificationListener listener) {
		dispatcher.addNotificationListener(type, listener);
	}

	/**
	 * The released flag is set first, so any later acquire or release throws. The file lock is
	 * dropped before the subclass cleanup runs.
	 */
	protected final void basicRelease() {
		released = true;
		releaseFileLock();
		closeImpl();
	}

	/**
	 * release handle.
	 * <p>
	 * Close() is just an alias for release(null) in countering the poor mans
	 * refcounting, but {@link close()} is the default method of
	 * {@link Closeable}.
	 * 
	 * @see {@link #release(Object)}
	 */
	public void close() {
		// Each close counts as one release, so a document acquired twice needs two closes before
		// it is destroyed.
		release(null);
	}

	/**
	 * Offers a customized cleanup when the document is finally released.
	 * Override in subclasses if necessary. The base implementation does nothing
	 */
	protected void closeImpl() {
	}

	public final Object getAttribute(Object key) {
		return attributeSupport.getAttribute(key);
	}

	/**
	 * The content type (mime type) of the object, tells clients what to do with
	 * it.
	 * 
	 * @return The content type (mime type) of the object
	 */
	public String getContentType() {
		return getType().getDefaultMimeType();
	}

	public IDocument getDocument() {
		return this;
	}

	public M getImpl() {
		return impl;
	}

	public ILocator getLocator() {
		return locator;
	}

	public String getLongName() {
		return locator.getPath();
	}

	public int getReferenceCount() {
		return referenceCount;
	}

	public String getShortName() {
		return LocatorTools.getBaseName(locator);
	}

	public IDocumentType getType() {
		return type;
	}

	/**
	 * Holds a reference for the whole call, so the document stays open even if no one else has
	 * acquired it. The reference is released even when the call throws.
	 */
	public Object invoke(String name, IArgs args) throws MethodException {
		Object referenceHandle = acquire();
		IArgs localArgs = args.copy();
		// The entry is added to the copy, so the caller's args are left unchanged.
		localArgs.put("document", this); //$NON-NLS-1$
		try {
			return ObjectModelTools.invokeIntercept(this, dispatcher, name,
					localArgs);
		}
		finally {
			release(referenceHandle);
		}
	}

	/**
	 * A TransientLocator makes the document count as changed unless that locator is flagged always
	 * unchanged, even when the changed flag is false.
	 */
	public boolean isChanged() {
		return changed
				|| locator instanceof TransientLocator
				&& !((TransientLocator) locator).isAlwaysUnchanged();
	}

	/**
	 * Initialize the lifecycle of the document open. Basically call
	 * {@link #openImpl()}.
	 * <p>
	 * Don't override unless you are prepared to cope with the side effects. In
	 * most cases {@link #openImpl()} will suffice.
	 */
	protected final void open() {
		open = true;
		released = false;
		acquireFileLock();
		openImpl();
	}

	/**
	 * Offers a customized configuration after full open. Override in subclasses
	 * if necessary. The base implementation does nothing
	 */
	protected void openImpl() {
	}

	public void print() {
		IArgs args = Args.create();
		try {
			invoke("print", args); //$NON-NLS-1$
		}
		catch (MethodException e) {
			// The MethodException is unwrapped, so callers get the underlying cause in an
			// unchecked form rather than the checked exception.
			throw ExceptionTools.wrap(ExceptionTools.unwrap(e));
		}
	}

	/**
	 * Release-semantics of the document.
	 * <p>
	 * Close() (via release(null)) is just an alias for release(null) in
	 * countering the poor mans refcounting, but {@link close()} is the default
	 * method of Closeable.
	 * 
	 * @see {@link #acquire()}
	 */
	public boolean release(Object referenceHandle) {
		// Only the release that brings the count to zero performs basicRelease and returns true.
		// For example, two acquires followed by two releases return false and then true.
		synchronized (this) {
			if (released) {
				// this code section is mostly defensive as we assume
				// no usage of documents after the last release
				if (locator != null) {
					throw new InvalidRequestException(
							"document '" + locator.getPath() + "' already closed"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				throw new InvalidRequestException(
						"document '(no locator)' already closed"); //$NON-NLS-1$
			}
			// A release without a matching acquire also ends the document. On a fresh document the
			// count goes from 0 to -1, which is not above 0.
			referenceCount--;
			if (referenceCount > 0) {
				return false;
			}
			basicRelease();
		}
		// The DestroyedEvent is fired outside the monitor, so listeners such as the type registry
		// do not run while this document is locked.
		Event event = new DestroyedEvent(this);
		triggerEvent(event);
		return true;
	}

	protected void releaseFileLock() {
		if (lock != null) {
			lock.release(this);
		}
		lock = null;
	}

	public final Object removeAttribute(Object key) {
		Object value = attributeSupport.removeAttribute(key);
		// An event is fired only when a non-null value was actually removed.
		if (value != null) {
			Event event = new AttributeChangedEvent(this, key, value, null);
			triggerEvent(event);
		}
		return value;
	}

	public void removeNotificationListener(EventType type, INotificationListener listener) {
		dispatcher.removeNotificationListener(type, listener);
	}

	public void save() {
		IArgs args = Args.create();
		try {
			invoke("save", args); //$NON-NLS-1$
		}
		catch (MethodException e) {
			throw ExceptionTools.wrap(ExceptionTools.unwrap(e));
		}
	}

	/**
	 * The target is passed under "locator", the key CommonSaveFunctor reads.
	 */
	public void save(Object newLocator) {
		Args args = Args.create();
		args.put("locator", newLocator); //$NON-NLS-1$
		try {
			invoke("save", args); //$NON-NLS-1$
		}
		catch (MethodException e) {
			throw ExceptionTools.wrap(ExceptionTools.unwrap(e));
		}
	}

	public final Object setAttribute(Object key, Object value) {
		Object oldValue = attributeSupport.setAttribute(key, value);
		//
		boolean valueChanged = false;
		// An event fires only on a real change: null to null, or equal values, fire nothing.
		if (oldValue == null) {
			valueChanged = (value != null);
		}
		else if (value == null) {
			valueChanged = true;
		}
		else {
			valueChanged = !oldValue.equals(value);
		}
		if (valueChanged) {
			Event event = new AttributeChangedEvent(this, key, oldValue, value);
			triggerEvent(event);
		}
		return oldValue;
	}

	protected void setChanged(boolean newChanged) {
		// Setting the same value fires no event.
		if (newChanged == changed) {
			return;
		}
		boolean oldChanged = changed;
		changed = newChanged;
		triggerChangedChanged(oldChanged, newChanged);
	}

	protected void setLocator(ILocator newLocator) {
		// An equal locator is a no-op. A null locator always goes through and fires an event, even
		// when the old locator was also null.
		if (newLocator != null && newLocator.equals(locator)) {
			return;
		}
		// While the document is open, the shared file lock moves from the old locator to the new
		// one.
		if (open) {
			releaseFileLock();
		}
		Object oldValue = locator;
		locator = newLocator;
		if (open) {
			acquireFileLock();
		}
		// The document type listens for this event to re-key its registry under the new locator.
		triggerChangedLocator(oldValue, newLocator);
	}

	protected void triggerChangedAll() {
		Event event = new AttributeChangedEvent(this, ATTR_ALL, null, null);
		triggerEvent(event);
	}

	protected void triggerChangedChanged(Object oldValue, Object newValue) {
		Event event = new AttributeChangedEvent(this, ATTR_CHANGED, oldValue,
				newValue);
		triggerEvent(event);
	}

	protected void triggerChangedLocator(Object oldValue, Object newValue) {
		Event event = new AttributeChangedEvent(this, ATTR_LOCATOR, oldValue,
				newValue);
		triggerEvent(event);
	}

	/**
	 * A listener's RuntimeException is reported and swallowed, so setters and release still finish
	 * after notifying.
	 */
	protected void triggerEvent(Event event) {
		try {
			dispatcher.triggerEvent(event);
		}
		catch (RuntimeException e) {
			// ok, this really should not happen - but heck, if it does we
			// do want to be informed....
			Reporter.get().reportError("Error", "Unexpected error", e, 0);
		}
	}

	public void view() {
		IArgs args = Args.create();
		try {
			invoke("view", args);
		}
		catch (MethodException e) {
			throw ExceptionTools.wrap(ExceptionTools.unwrap(e));
		}
	}
}
