/*
 * Checks CommonDocumentType through TextType and the DocumentTypeProxy that TextExample.register
 * installs. It covers creating documents new, from locators and from implementation objects,
 * keeping one live document per locator, configuring a type from an XML element, and reading
 * defaults from StandardDocumentEnvironment. Several tests listen on the outlet, which receives
 * the CreatedEvent of documents made by the registered type.
 */
package de.obvara.document.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.document.example.TextExample;
import de.obvara.document.example.TextExample.TextDocument;
import de.obvara.document.example.TextExample.TextType;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.exception.TunnelingException;
import de.obvara.tools.functor.Args;
import de.obvara.tools.infoset.ElementTools;
import de.obvara.tools.locator.FileLocator;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.ILocatorSupport;
import de.obvara.tools.locator.LocatorTools;
import de.obvara.tools.locator.TransientLocator;
import de.obvara.tools.preferences.NullPreferences;
import de.obvara.tools.result.ILiteralResult;
import de.obvara.tools.tag.Tag;
import de.obvara.tools.tag.TagTools;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonDocumentTypeTest extends DocumentTestSupport {

	@Test
	void createsNewDocumentsWithTags() throws Exception {
		List<Event> events = new ArrayList<Event>();
		DocumentOutlet.get().addNotificationListener(CreatedEvent.ID, events::add);
		// The tags are given as nested Args. Nested names join with a dot, and values become their
		// string form, so a LocalDate becomes its ISO text. The tags keep the insertion order.
		Args meta = Args.create();
		meta.put("k", "v");
		Args tags = Args.create();
		tags.put("meta", meta);
		tags.put("n", 1);
		tags.put("day", LocalDate.of(2026, 1, 2));
		Args args = Args.create();
		args.put("tags", tags);

		TextDocument document = (TextDocument) this.type.createNew(args);
		assertEquals(List.of(new Tag("meta.k", "v"), new Tag("n", "1"), new Tag("day", "2026-01-02")), TagTools.getTagList(document));
		assertSame(document, ((CreatedEvent) events.get(0)).getInstance());
		// A new document starts with one reference and counts as changed.
		assertEquals(1, document.getReferenceCount());
		assertTrue(document.isChanged());
	}

	@Test
	void sharesOneDocumentPerLocatorAndFollowsIt() throws Exception {
		List<Event> events = new ArrayList<Event>();
		DocumentOutlet.get().addNotificationListener(CreatedEvent.ID, events::add);
		TextDocument document = open("a.txt", "a");
		ILocator locator = document.getLocator();
		// For a locator that already has a live document, createFromLocator returns that document
		// and adds a reference instead of building another one. So the count is 2, and only one
		// CreatedEvent arrives.
		assertSame(document, this.type.createFromLocator(locator, Args.create()));
		assertEquals(2, document.getReferenceCount());
		assertEquals(1, events.size());

		ILocator target = DocumentTools.createLocator(this.dir.resolve("b.txt").toString());
		// Saving under a new locator moves the type's entry: the old locator finds nothing, and
		// the new one finds the same document.
		document.save(target);
		assertNull(this.type.lookupDocument(locator));
		assertSame(document, this.type.lookupDocument(target));
		// Two references need two closes; after the second, the type no longer lists the document.
		document.close();
		document.close();
		assertNull(this.type.lookupDocument(target));
		assertEquals(0, this.type.getDocuments().length);
	}

	@Test
	void createsDocumentsFromImpls() throws Exception {
		// With a null locator, the impl becomes the document's text. The document gets a
		// TransientLocator whose extension is the type's default, txt.
		TextDocument literal = (TextDocument) this.type.createFromImpl(null, (ILiteralResult) () -> "literal");
		assertEquals("literal", literal.getImpl().toString());
		assertInstanceOf(TransientLocator.class, literal.getLocator());
		assertEquals("txt", LocatorTools.getExtension(literal.getLocator()));

		TextDocument file = open("c.txt", "c");
		// An impl that can supply the locator of a live document yields that document with one
		// more reference.
		ILocatorSupport impl = file::getLocator;
		assertSame(file, this.type.createFromImpl(null, impl));
		assertEquals(2, file.getReferenceCount());
	}

	@Test
	void configuresTypesFromElements() throws Exception {
		DocumentTypeProxy proxy = new DocumentTypeProxy();
		// The id is changed to notes because the outlet refuses a second type under the id "text",
		// which install has already registered.
		proxy.configure(ElementTools.parse(TextExample.CONFIGURATION.replace("id='text'", "id='notes'")));
		DocumentOutlet.get().registerDocumentType(proxy.getId(), proxy);
		List<Event> events = new ArrayList<Event>();
		proxy.addNotificationListener(CreatedEvent.ID, events::add);
		// Neither configuring nor registering realizes the type.
		assertNull(proxy.basicGetRealized());

		// The outlet returns the realized TextType rather than the proxy, which is why the cast
		// succeeds.
		TextType realized = (TextType) DocumentOutlet.get().lookupDocumentType("notes");
		assertEquals("notes", realized.getId());
		// The element's integrate flag, its tag and its preferences node all reach the type. That
		// node holds the encoding that TextType.preferencesInit puts there.
		assertTrue(realized.isIntegrate());
		assertEquals(List.of(new Tag("kind", "plain")), proxy.getTags());
		assertEquals("Plain text", proxy.getDescription());
		assertEquals("document", proxy.getIconName());
		assertEquals("UTF-8", realized.getPreferences().get("encoding", null));
		// A TextType built directly, without a configuration, gets NullPreferences.ACTIVE.
		assertSame(NullPreferences.ACTIVE, new TextType().getPreferences());
		// A listener added to the proxy receives the CreatedEvent of the realized type.
		realized.createNew(null);
		assertEquals(1, events.size());

		DocumentTypeProxy broken = new DocumentTypeProxy();
		// With a class that does not exist, the id falls back to the class name. The failure shows
		// only on first use, wrapped in TunnelingException.
		broken.configure(ElementTools.parse("<documentType class='no.such.Type'/>"));
		assertEquals("no.such.Type", broken.getId());
		assertThrows(TunnelingException.class, broken::getDefaultExtension);
	}

	@Test
	void readsTheEnvironment() throws Exception {
		StandardDocumentEnvironment environment = new StandardDocumentEnvironment();
		DocumentEnvironment.set(environment);
		// The fresh environment has no default until a type is registered under this class-name
		// id. From then on, the realized type registered under it is the default.
		assertNull(environment.getDefaultDocumentType());
		DocumentOutlet.get().registerDocumentType("de.obvara.document.type.unknown.UnknownDocumentType", this.type);
		assertInstanceOf(TextType.class, environment.getDefaultDocumentType());

		// With document identity off, two opens of the same path give two separate documents.
		environment.setDocumentIdentity(false);
		TextType type = new TextType();
		Files.writeString(this.dir.resolve("d.txt"), "d");
		// The factory resolves bare names against the temporary directory, which is where "d.txt"
		// and "e.txt" end up.
		environment.setLocatorFactory(path -> new FileLocator(this.dir.resolve(path).toString()));
		TextDocument first = type.createFromLocator((Object) "d.txt", Args.create());
		assertNotSame(first, type.createFromLocator((Object) "d.txt", Args.create()));
		// A String target goes through the same factory, so the copy lands in the temporary
		// directory.
		first.save("e.txt");
		assertEquals("d", Files.readString(this.dir.resolve("e.txt")));
	}
}
