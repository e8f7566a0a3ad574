/*
 * Checks StandardDocumentOutlet, which DocumentTestSupport installs fresh with the text type
 * registered. It covers registering, aliasing, listing and removing types with their events, and
 * looking up types by extension and MIME type.
 */
package de.obvara.document.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.obvara.document.example.TextExample.TextType;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentOutlet;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.lang.Aliases;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DocumentOutletTest extends DocumentTestSupport {

	@Test
	void registersLooksUpListsAndUnregistersTypes() throws Exception {
		IDocumentOutlet outlet = DocumentOutlet.get();
		List<Event> events = new ArrayList<Event>();
		outlet.addNotificationListener(AttributeChangedEvent.ID, events::add);
		outlet.addNotificationListener(CreatedEvent.ID, events::add);

		IDocumentType text = outlet.lookupDocumentType("text");
		assertInstanceOf(TextType.class, text);
		// Once an alias maps plain to text, lookups by either name give the same type.
		Aliases.get().put("plain", "text");
		assertSame(text, outlet.lookupDocumentType("plain"));
		// The same type registered under a second id still appears once, and getDocumentTypes
		// lists it as the realized TextType.
		outlet.registerDocumentType("other", this.type);
		assertArrayEquals(new IDocumentType[] { text }, outlet.getDocumentTypes());
		// A different type under an id that is already taken throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> outlet.registerDocumentType("text", new TextType()));

		IDocument document = text.createNew(null);
		assertSame(document, ((CreatedEvent) events.get(1)).getInstance());

		outlet.unregisterDocumentType("text");
		assertNull(outlet.lookupDocumentType("text"));
		// Unregistering reports, as its old value, the proxy that was registered under the id.
		assertSame(this.type, ((AttributeChangedEvent) events.get(2)).getOldValue());
		outlet.clear();
		assertEquals(0, outlet.getDocumentTypes().length);
		// Four events in all, including the one from clear.
		assertEquals(4, events.size());
	}

	@Test
	void registersExtensionsAndMimeTypes() {
		IDocumentOutlet outlet = DocumentOutlet.get();
		// Lookups by extension and MIME type ignore case, and an empty MIME type finds nothing.
		assertSame(this.type, outlet.lookupDocumentTypeForExtension("TXT"));
		assertSame(this.type, outlet.lookupDocumentTypeForMimeType("Text/Plain"));
		assertNull(outlet.lookupDocumentTypeForMimeType(""));
		// Extensions and MIME types are kept in lower case.
		assertArrayEquals(new String[] { "txt" }, outlet.getExtensions(this.type));
		assertArrayEquals(new String[] { "text/plain" }, outlet.getMimeTypes(this.type));

		// The "extension|label" text is trimmed and the extension lowercased. The new label
		// replaces "Text file" from TextExample.register.
		outlet.registerExtension(" TXT | Plain text file ", this.type);
		assertArrayEquals(new String[] { "Plain text file" }, outlet.getExtensionNames(this.type));
		this.type.addExtension("md|Markdown");
		List<String> known = new ArrayList<String>();
		for (CommonDocumentType.Extension extension : DocumentTools.getExtensions()) {
			known.add(extension.getExtension() + "|" + extension.getLabel());
		}
		// The list from DocumentTools keeps one entry per extension with the latest label.
		// Extensions added through a type's addExtension appear in it too.
		assertEquals(1, known.stream().filter(e -> e.startsWith("txt|")).count());
		assertEquals(true, known.contains("txt|Plain text file"));
		assertEquals(true, known.contains("md|Markdown"));
	}
}
