// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.tag;

import de.obvara.tools.infoset.IElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Tags kept for any object, in the order they were added. */
public final class TagTools {
	private static final Map<Object, List<Tag>> TAGS = new WeakHashMap<Object, List<Tag>>();

	public static synchronized void addTag(Object target, String name, String value) {
		TAGS.computeIfAbsent(target, t -> new ArrayList<Tag>()).add(new Tag(name, value));
	}

	/** A tag for each child element "tag" with its "name" and "value". */
	public static void configureTags(Object target, IElement element) {
		for (IElement tag : element.elements("tag")) {
			addTag(target, tag.attributeValue("name", null), tag.attributeValue("value", null));
		}
	}

	public static synchronized List<Tag> getTagList(Object target) {
		return new ArrayList<Tag>(TAGS.getOrDefault(target, Collections.emptyList()));
	}

	private TagTools() {
	}
}
