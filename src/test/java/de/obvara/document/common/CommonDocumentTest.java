/*
 * Checks CommonDocument through the example's TextDocument. It covers reference counting and the
 * file lock held while the document is open, attribute and change events, saving, and operations
 * that are registered with ObjectModelTools and run as functors. Each test opens its file with
 * DocumentTestSupport.open, so the document starts with one reference.
 */
package de.obvara.document.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.document.example.TextExample.TextDocument;
import de.obvara.document.example.TextExample.TextType;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.attribute.Attribute;
import de.obvara.tools.event.AttributeChangedEvent;
import de.obvara.tools.event.DestroyedEvent;
import de.obvara.tools.event.Event;
import de.obvara.tools.exception.InvalidRequestException;
import de.obvara.tools.exception.TunnelingException;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.objectmodel.ObjectModelTools;
import de.obvara.tools.reflect.MethodException;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonDocumentTest extends DocumentTestSupport {

	@Test
	void countsReferencesAndLocksTheFile() throws Exception {
		TextDocument document = open("a.txt", "a");
		List<Event> events = new ArrayList<Event>();
		document.addNotificationListener(DestroyedEvent.ID, events::add);
		// The open document holds a shared lock on its file, so a second lock on the same region
		// from this JVM throws OverlappingFileLockException.
		Path file = Path.of(document.getLocator().getPath());
		try (FileChannel channel = FileChannel.open(file)) {
			assertThrows(OverlappingFileLockException.class, () -> channel.tryLock(0, Long.MAX_VALUE, true));
			// Now there are two references: the first release leaves one and returns false, the
			// second closes the document, returns true and fires exactly one DestroyedEvent.
			document.acquire();
			assertFalse(document.release(null));
			assertTrue(document.release(null));
			assertEquals(1, events.size());
			// After the last release the document's lock is gone, so this lock succeeds.
			channel.tryLock(0, Long.MAX_VALUE, true).release();
		}
		// A closed document rejects further acquire and close calls with InvalidRequestException.
		assertThrows(InvalidRequestException.class, document::acquire);
		assertThrows(InvalidRequestException.class, document::close);
	}

	@Test
	void tracksAttributesChangesAndLocator() throws Exception {
		TextDocument document = open("a.txt", "a");
		List<AttributeChangedEvent> events = new ArrayList<AttributeChangedEvent>();
		document.addNotificationListener(AttributeChangedEvent.ID, e -> events.add((AttributeChangedEvent) e));
		Attribute key = new Attribute("key");
		document.setAttribute(key, "v");
		// An equal value replaces "v" without an event, and removing a missing key fires none
		// either. Only the first set and the first remove count, which makes two events.
		document.setAttribute(key, new String("v"));
		assertEquals("v", document.removeAttribute(key));
		assertNull(document.removeAttribute(key));
		assertEquals(2, events.size());
		assertEquals("v", events.get(0).getNewValue());
		assertEquals("v", events.get(1).getOldValue());

		// Events 2 to 4 come in this order: append marks the document changed, then the save moves
		// the locator and clears the changed flag, as TextDocument.saved does.
		document.append("b");
		assertTrue(document.isChanged());
		document.save(this.dir.resolve("b.txt").toString());
		assertFalse(document.isChanged());
		assertSame(CommonDocument.ATTR_CHANGED, events.get(2).getAttribute());
		assertSame(CommonDocument.ATTR_LOCATOR, events.get(3).getAttribute());
		assertSame(CommonDocument.ATTR_CHANGED, events.get(4).getAttribute());

		IDocument embedded = this.type.createNew(null);
		EmbeddedDocumentTools.setBaseDocument(embedded, document);
		assertSame(document, EmbeddedDocumentTools.getBaseDocument(embedded));
		// Documents made by createNew start out changed, as CommonDocumentTypeTest also checks.
		assertTrue(((TextDocument) embedded).isChanged());
	}

	@Test
	void runsOperationsAsFunctors() throws Exception {
		TextDocument document = open("a.txt", "a\n");
		document.append("b");
		// Without an argument, save writes back to the document's own locator, a.txt.
		document.save();
		assertEquals("a\nb\n", Files.readString(this.dir.resolve("a.txt")));
		document.save(this.dir.resolve("c.txt"));
		assertEquals("a\nb\n", Files.readString(this.dir.resolve("c.txt")));

		List<Object> seen = new ArrayList<Object>();
		ObjectModelTools.registerMethod(TextDocument.class, "count", new CommonDocumentFunctor() {
			@Override
			protected Object basicPerform(IDocument doc, IArgs args) {
				seen.add(args.get("document"));
				return ((TextDocument) doc).getReferenceCount();
			}
		});
		IArgs args = Args.create();
		// While the functor runs, the count is 3, two more than the single reference from open.
		// Afterwards it is back to 1, and the "document" argument put in for the call is gone from
		// args.
		assertEquals(3, document.invoke("count", args));
		assertSame(document, seen.get(0));
		assertNull(args.get("document"));
		assertEquals(1, document.getReferenceCount());

		ObjectModelTools.registerMethod(TextType.class, "describe", new CommonDocumentTypeFunctor() {
			@Override
			protected Object basicPerform(IDocumentType documentType, IArgs typeArgs) {
				return typeArgs.get("documentType");
			}
		});
		// A functor registered for TextType is found when the proxy is invoked, and it receives
		// the type's id under "documentType".
		assertEquals("text", this.type.invoke("describe", Args.create()));
	}

	@Test
	void surfacesFailingAndUnknownOperationsUnchecked() throws Exception {
		TextDocument document = open("a.txt", "a");
		// view has no registered operation, so the MethodException reaches the caller wrapped in
		// an unchecked TunnelingException.
		TunnelingException unknown = assertThrows(TunnelingException.class, document::view);
		assertInstanceOf(MethodException.class, unknown.getCause());
		// The TunnelingException carries the IOException itself as its cause, not the
		// FunctorException that TextSaveFunctor wraps it in.
		TunnelingException failed = assertThrows(TunnelingException.class,
				() -> document.save(this.dir.resolve("no/such/dir.txt")));
		assertInstanceOf(IOException.class, failed.getCause());

		// Registered on the interface IDocument, the operation is still found for a TextDocument.
		ObjectModelTools.registerMethod(IDocument.class, "print", new CommonDocumentFunctor() {
			@Override
			protected Object basicPerform(IDocument doc, IArgs args) throws FunctorException {
				throw new IllegalStateException("no printer");
			}
		});
		// A runtime exception from the functor passes through unwrapped, and the references taken
		// for the call are still given back.
		assertThrows(IllegalStateException.class, document::print);
		assertEquals(1, document.getReferenceCount());
		// Unlike document operations, an unknown type operation surfaces as the checked
		// MethodException that IDocumentType.invoke declares.
		assertThrows(MethodException.class, () -> this.type.invoke("describe", Args.create()));
	}
}
