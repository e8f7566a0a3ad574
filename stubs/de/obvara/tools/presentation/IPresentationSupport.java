// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.presentation;

public interface IPresentationSupport {
	String getLabel();

	String getDescription();

	String getTip();

	String getIconName();
}
