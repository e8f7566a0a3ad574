// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.infoset;

import de.obvara.tools.component.ConfigurationException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class ElementTools {

	/** An IElement over a DOM element. */
	private static class DomElement implements IElement {
		private final Element element;

		DomElement(Element element) {
			this.element = element;
		}

		public String attributeValue(String name, String defaultValue) {
			return this.element.hasAttribute(name) ? this.element.getAttribute(name) : defaultValue;
		}

		public List<IElement> elements(String name) {
			List<IElement> result = new ArrayList<IElement>();
			for (Node node = this.element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && name.equals(node.getNodeName())) {
					result.add(new DomElement((Element) node));
				}
			}
			return result;
		}
	}

	/** The attribute read as a boolean, the default when it is missing. */
	public static boolean getBool(IElement element, String name, boolean defaultValue) {
		String value = element.attributeValue(name, null);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** The root element of an XML text. */
	public static IElement parse(String xml) throws ConfigurationException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			return new DomElement(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
		} catch (Exception e) {
			throw new ConfigurationException("can't parse configuration", e);
		}
	}

	private ElementTools() {
	}
}
