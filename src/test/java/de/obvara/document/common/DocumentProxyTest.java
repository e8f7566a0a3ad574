/*
 * Checks the lazy documents built on DocumentProxy. NewDocumentProxy creates a new document of a
 * named type on first use, and LocatorDocumentProxy opens a locator with a type it chooses. One
 * test also runs TextExample.main from end to end.
 */
package de.obvara.document.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.obvara.document.example.TextExample;
import de.obvara.document.example.TextExample.TextType;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.event.CreatedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.exception.TunnelingException;
import de.obvara.tools.functor.Args;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DocumentProxyTest extends DocumentTestSupport {

	@Test
	void exampleOpensChangesAndSavesAFile() throws Exception {
		Path source = this.dir.resolve("in.txt");
		Files.writeString(source, "one\ntwo\n");
		Path target = this.dir.resolve("out.txt");
		// main registers the text type itself, so the outlet is reset first; otherwise the id
		// "text" from install would be refused.
		DocumentOutlet.set(null);
		TextExample.main(new String[] { source.toString(), target.toString() });
		assertEquals("one\ntwo\nappended by TextExample\n", Files.readString(target));
	}

	@Test
	void newDocumentProxyCreatesOnFirstUse() throws Exception {
		List<Event> events = new ArrayList<Event>();
		DocumentOutlet.get().addNotificationListener(CreatedEvent.ID, events::add);
		NewDocumentProxy proxy = new NewDocumentProxy("text", Args.create());
		// Constructing the proxy creates nothing. The first getImpl creates an empty text
		// document, and its CreatedEvent carries the very instance the proxy keeps.
		assertEquals(0, events.size());
		assertEquals("", proxy.getImpl().toString());
		assertSame(proxy.getRealized(), ((CreatedEvent) events.get(0)).getInstance());

		// An unknown type id fails only when first used, as a TunnelingException caused by a
		// NullPointerException.
		TunnelingException e = assertThrows(TunnelingException.class, () -> new NewDocumentProxy("unknown").getImpl());
		assertInstanceOf(NullPointerException.class, e.getCause());
	}

	@Test
	void locatorDocumentProxyChoosesItsType() throws Exception {
		StandardDocumentEnvironment environment = new StandardDocumentEnvironment();
		DocumentEnvironment.set(environment);
		Files.writeString(this.dir.resolve("a.txt"), "a");
		Files.writeString(this.dir.resolve("a.dat"), "a");
		IDocumentType explicit = new TextType();
		IDocumentType fallback = new TextType();

		// Types are chosen in this order: one set with setDocumentType, then the type registered
		// for the file's extension, and for the unknown dat extension the proxy's own default,
		// then the environment's default.
		LocatorDocumentProxy proxy = proxy("a.txt");
		proxy.setDocumentType(explicit);
		assertSame(explicit, type(proxy));
		assertSame(DocumentOutlet.get().lookupDocumentType("text"), type(proxy("a.txt")));
		proxy = proxy("a.dat");
		proxy.setDefaultDocumentType(explicit);
		assertSame(explicit, type(proxy));
		environment.setDefaultDocumentType(fallback);
		assertSame(fallback, type(proxy("a.dat")));

		// With no type found, getLocator still answers without realizing, but realizing throws
		// IllegalArgumentException.
		environment.setDefaultDocumentType(null);
		assertEquals(this.dir.resolve("a.dat").toString(), proxy("a.dat").getLocator().getPath());
		assertThrows(IllegalArgumentException.class, () -> proxy("a.dat").getImpl());
		// A missing file shows up as an IllegalArgumentException whose cause is the IOException.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> proxy("missing.txt").getImpl());
		assertInstanceOf(IOException.class, e.getCause());
	}

	/**
	 * Builds the locator from an absolute path in the temporary directory.
	 */
	private LocatorDocumentProxy proxy(String name) {
		return new LocatorDocumentProxy(DocumentTools.createLocator(this.dir.resolve(name).toString()));
	}

	private static IDocumentType type(LocatorDocumentProxy proxy) {
		// Realizes the proxy and reads the type the document was created with.
		return ((CommonDocument) proxy.getRealized()).getType();
	}
}
