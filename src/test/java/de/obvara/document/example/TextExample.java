/*
 * Shows how a host adds a document kind. TextType makes TextDocument instances over a
 * StringBuilder and reads files with the charset named in its preferences; TextSaveFunctor writes
 * them back. register parses CONFIGURATION into a DocumentTypeProxy, installs it in the outlet
 * with an extension and a MIME type, and binds the save operation to TextDocument. main then opens
 * a file through LocatorDocumentProxy, appends a line and saves to a second path.
 */
package de.obvara.document.example;

import de.obvara.document.common.CommonDocument;
import de.obvara.document.common.CommonDocumentType;
import de.obvara.document.common.CommonSaveFunctor;
import de.obvara.document.common.DocumentTypeProxy;
import de.obvara.document.common.LocatorDocumentProxy;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.infoset.ElementTools;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.objectmodel.ObjectModelTools;
import de.obvara.tools.preferences.IPreferences;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A host's part: a plain-text document kind, registered from an XML configuration element.
 * <p>
 * Usage: TextExample FILE TARGET opens FILE, appends a line and saves it to TARGET.
 */
public class TextExample {

	/** A document over the text. */
	public static class TextDocument extends CommonDocument<StringBuilder> {

		public TextDocument(IDocumentType type, ILocator locator, StringBuilder text) {
			super(type, locator, text);
		}

		public void append(String line) {
			// impl is the StringBuilder given to the constructor; marking the document changed
			// fires the ATTR_CHANGED event.
			impl.append(line).append('\n');
			setChanged(true);
		}

		/** After a save the document lives at the target and is unchanged. */
		void saved(ILocator target) {
			// The locator changes before the changed flag clears, so listeners see the locator
			// event first.
			setLocator(target);
			setChanged(false);
		}
	}

	/** The plain-text document type. */
	public static class TextType extends CommonDocumentType<TextDocument, StringBuilder> {

		@Override
		protected TextDocument basicCreateFromImpl(ILocator locator, Object impl) {
			// Without a locator, one is built from the impl; for a literal that is a transient
			// locator with extension txt.
			return new TextDocument(this, locator == null ? createLocator(impl) : locator, new StringBuilder(String.valueOf(impl)));
		}

		@Override
		protected TextDocument basicCreateFromLocator(ILocator locator, IArgs args) throws IOException {
			// Reads the whole file with the type's charset; a missing file throws IOException.
			return new TextDocument(this, locator, new StringBuilder(Files.readString(Path.of(locator.getPath()), getCharset())));
		}

		@Override
		protected TextDocument basicCreateNew(IArgs args) {
			// A new document is empty text with a generated locator.
			return basicCreateFromImpl(null, "");
		}

		@Override
		protected String getBaseName(Object impl) {
			return "text";
		}

		@Override
		protected String getBaseType(Object impl) {
			// The base type follows the default extension, which is txt unless setDefaultExtension
			// has changed it.
			return getDefaultExtension();
		}

		Charset getCharset() {
			// Uses UTF-8 when the preferences name no encoding.
			return Charset.forName(getPreferences().get("encoding", "UTF-8"));
		}

		@Override
		protected String getDefaultDefaultExtension() {
			return "txt";
		}

		@Override
		protected String getDefaultDefaultMimeType() {
			return "text/plain";
		}

		@Override
		public String getLabel() {
			return "Plain text";
		}

		@Override
		protected void preferencesInit(IPreferences preferences) {
			// Seeds the preferences that the element's preferences attribute selects;
			// CommonDocumentTypeTest reads this value back.
			preferences.put("encoding", "UTF-8");
		}
	}

	/** Writes the text to the target, or to the document's own locator. */
	public static class TextSaveFunctor extends CommonSaveFunctor {

		@Override
		protected Object basicSave(IDocument document, ILocator locator, IArgs args) throws FunctorException {
			TextDocument text = (TextDocument) document;
			// A null locator means saving in place.
			ILocator target = locator == null ? text.getLocator() : locator;
			try {
				Files.writeString(Path.of(target.getPath()), text.getImpl(), ((TextType) text.getType()).getCharset());
			} catch (IOException e) {
				// Document callers see the IOException as the cause of a TunnelingException, not
				// this FunctorException.
				throw new FunctorException("can't save '" + target.getPath() + "'", e);
			}
			// Only a successful write moves the document to the target and clears its changed
			// flag; a failed one changes neither.
			text.saved(target);
			return target;
		}
	}

	/**
	 * The class attribute names the type to create; id, preferences, integrate and the nested tag
	 * configure it.
	 */
	public static final String CONFIGURATION = "<documentType class='" + TextType.class.getName()
			+ "' id='text' preferences='text' integrate='true'><tag name='kind' value='plain'/></documentType>";

	/**
	 * Registers the type from CONFIGURATION, with its extension, MIME type and save operation.
	 */
	public static DocumentTypeProxy register() throws Exception {
		DocumentTypeProxy type = new DocumentTypeProxy();
		type.configure(ElementTools.parse(CONFIGURATION));
		DocumentOutlet.get().registerDocumentType(type.getId(), type);
		// The text before the bar is the extension, and the text after it is its label.
		DocumentOutlet.get().registerExtension("txt|Text file", type);
		DocumentOutlet.get().registerMimeType("text/plain", type);
		// Binds save for TextDocument, so every document.save call runs through TextSaveFunctor.
		ObjectModelTools.registerMethod(TextDocument.class, "save", new TextSaveFunctor());
		return type;
	}

	public static void main(String[] args) throws Exception {
		// Registration must come first, otherwise the proxy finds no type for the extension.
		register();
		ILocator locator = DocumentEnvironment.get().getLocatorFactory().createLocator(args[0]);
		// getRealized opens the file at once, and the document keeps its file lock until the close
		// at the end.
		TextDocument document = (TextDocument) new LocatorDocumentProxy(locator).getRealized();
		System.out.println("name: " + document.getShortName());
		System.out.println("type: " + document.getType().getId() + " (" + document.getContentType() + ")");
		System.out.print("text:\n" + document.getImpl());
		document.append("appended by TextExample");
		// A String target goes through the environment's locator factory; afterwards the document
		// lives at that target.
		document.save(args[1]);
		System.out.print("wrote " + args[1] + ":\n" + Files.readString(Path.of(args[1])));
		// Drops the one reference from opening, which closes the document and frees its file.
		document.close();
	}
}
