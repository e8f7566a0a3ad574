// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.infoset;

import de.obvara.tools.component.ConfigurationException;
import de.obvara.tools.exception.TunnelingException;
import de.obvara.tools.proxy.IProxy;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * Keeps a configuration element and creates the object of the class it names on first use.
 */
public class ElementProxy implements IProxy, IElementConfigurable {
	private IElement element;

	private Object realized;

	public synchronized Object basicGetRealized() {
		return this.realized;
	}

	public void configure(IElement element) throws ConfigurationException {
		this.element = element;
	}

	public IElement getElement() {
		return this.element;
	}

	public String getProxyClassAttribute() {
		return "class";
	}

	public synchronized Object getRealized() {
		if (this.realized == null) {
			try {
				this.realized = realize();
			} catch (ObjectCreationException e) {
				throw new TunnelingException(e.getMessage(), e);
			}
		}
		return this.realized;
	}

	/** Creates the named class and configures it with the element when it can take one. */
	protected Object realize() throws ObjectCreationException {
		String className = this.element.attributeValue(getProxyClassAttribute(), null);
		try {
			Object object = Class.forName(className).getDeclaredConstructor().newInstance();
			if (object instanceof IElementConfigurable) {
				((IElementConfigurable) object).configure(this.element);
			}
			return object;
		} catch (Exception e) {
			throw new ObjectCreationException("can't create '" + className + "'", e);
		}
	}
}
