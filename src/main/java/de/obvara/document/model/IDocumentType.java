package de.obvara.document.model;

import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.reflect.MethodException;

import java.io.IOException;

/**
 * A kind of document: creates its documents and keeps the live ones.
 */
public interface IDocumentType<D extends IDocument<M>, M> {

	/** @param extension "extension|label" */
	void addExtension(String extension);

	void addNotificationListener(EventType type, INotificationListener listener);

	D createFromImpl(ILocator locator, Object impl) throws IOException;

	D createFromLocator(ILocator locator, IArgs args) throws IOException;

	D createNew(IArgs args) throws IOException;

	String getDefaultExtension();

	String getDefaultMimeType();

	D[] getDocuments();

	String getId();

	/** Runs the operation registered under name for this type. */
	Object invoke(String name, IArgs args) throws MethodException;

	boolean isIntegrate();

	D lookupDocument(ILocator locator);

	void removeNotificationListener(EventType type, INotificationListener listener);

	void setDefaultExtension(String defaultExtension);

	void setDefaultMimeType(String defaultMimetype);
}
