// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.infoset;

import de.obvara.tools.component.ConfigurationException;

public interface IElementConfigurable {
	void configure(IElement element) throws ConfigurationException;
}
