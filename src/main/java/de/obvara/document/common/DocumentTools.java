package de.obvara.document.common;

import de.obvara.document.model.DocumentEnvironment;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocumentType;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.string.StringTools;

import java.util.ArrayList;
import java.util.List;

public class DocumentTools {

	/**
	 * The extensions the application knows, one entry an extension.
	 */
	private static final List<CommonDocumentType.Extension> EXTENSIONS = new ArrayList<CommonDocumentType.Extension>();

	/**
	 * An ILocator is taken as it is, anything else is a path for the environment's locator
	 * factory.
	 */
	public static ILocator createLocator(Object object) {
		if (object == null || object instanceof ILocator) {
			return (ILocator) object;
		}
		return DocumentEnvironment.get().getLocatorFactory().createLocator(String.valueOf(object));
	}

	/**
	 * @return the outlet's type for the extension, null for a null or empty one
	 */
	public static IDocumentType getDocumentTypeForExtension(String extension) {
		if (StringTools.isEmpty(extension)) {
			return null;
		}
		return DocumentOutlet.get().lookupDocumentTypeForExtension(extension);
	}

	public static List<CommonDocumentType.Extension> getExtensions() {
		synchronized (EXTENSIONS) {
			return new ArrayList<CommonDocumentType.Extension>(EXTENSIONS);
		}
	}

	public static void registerExtension(CommonDocumentType.Extension extension) {
		registerExtension(extension.getExtension(), extension.getLabel());
	}

	/**
	 * A known extension takes the later label.
	 */
	public static void registerExtension(String extension, String label) {
		synchronized (EXTENSIONS) {
			for (CommonDocumentType.Extension known : EXTENSIONS) {
				if (known.getExtension().equals(extension)) {
					known.setLabel(label);
					return;
				}
			}
			EXTENSIONS.add(new CommonDocumentType.Extension(extension, label));
		}
	}

	private DocumentTools() {
		super();
	}
}
