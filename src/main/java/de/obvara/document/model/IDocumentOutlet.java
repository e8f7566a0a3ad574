/*
 * Declares the registry that maps type ids, file extensions and MIME types to document types and
 * tells listeners about changes. DocumentOutlet holds the installed instance, and DocumentTools
 * resolves extensions through it.
 */
package de.obvara.document.model;

import de.obvara.tools.event.EventType;
import de.obvara.tools.event.INotificationListener;

/**
 * The registry of document types, with their extensions and MIME types.
 */
public interface IDocumentOutlet {

	void addNotificationListener(EventType type, INotificationListener listener);

	void clear();

	IDocumentType[] getDocumentTypes();

	String[] getExtensionNames(IDocumentType type);

	String[] getExtensions(IDocumentType type);

	String[] getMimeTypes(IDocumentType type);

	IDocumentType lookupDocumentType(String id);

	/**
	 * The standard outlet ignores case here, as DocumentOutletTest checks by looking up "TXT".
	 */
	IDocumentType lookupDocumentTypeForExtension(String extension);

	IDocumentType lookupDocumentTypeForMimeType(String mimeType);

	void registerDocumentType(String id, IDocumentType type);

	/** @param extension "extension|label" */
	void registerExtension(String extension, IDocumentType type);

	void registerMimeType(String mimeType, IDocumentType type);

	void removeNotificationListener(EventType type, INotificationListener listener);

	void unregisterDocumentType(String id);
}
