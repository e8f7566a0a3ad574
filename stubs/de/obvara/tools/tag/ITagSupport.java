// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.tag;

import java.util.List;

public interface ITagSupport {
	List<Tag> getTags();
}
