/*
 * Sets each test up with a new outlet and environment and with the example's text type registered.
 * The file-based tests get a temporary directory and open.
 */
package de.obvara.document.common;

import de.obvara.document.example.TextExample;
import de.obvara.document.example.TextExample.TextDocument;
import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocument;
import de.obvara.tools.functor.Args;
import de.obvara.tools.objectmodel.ObjectModelTools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Installs a new outlet and environment with the example's text type, and resets them after. */
abstract class DocumentTestSupport {

	@TempDir
	Path dir;

	DocumentTypeProxy type;

	@BeforeEach
	void install() throws Exception {
		// Setting null makes the next get create a new standard instance, so register fills an
		// empty outlet.
		DocumentOutlet.set(null);
		DocumentEnvironment.set(null);
		this.type = TextExample.register();
	}

	@AfterEach
	void uninstall() {
		// ObjectModelTools registrations are not part of the outlet and environment reset, so the
		// operations tests add are cleared by registering null.
		ObjectModelTools.registerMethod(TextDocument.class, "count", null);
		ObjectModelTools.registerMethod(IDocument.class, "print", null);
		ObjectModelTools.registerMethod(TextExample.TextType.class, "describe", null);
		DocumentOutlet.set(null);
		DocumentEnvironment.set(null);
	}

	/** Writes a file and opens it through the registered type. */
	TextDocument open(String name, String text) throws IOException {
		Path file = this.dir.resolve(name);
		Files.writeString(file, text);
		// The Object cast picks the path-taking overload; the proxy hands the call to the realized
		// TextType, and the document comes back with one reference.
		return (TextDocument) this.type.createFromLocator((Object) file.toString(), Args.create());
	}
}
