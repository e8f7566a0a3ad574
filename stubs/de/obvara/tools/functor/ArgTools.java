// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.functor;

import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.ILocatorFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ArgTools {

	/** The value when it is an IArgs, else the default. */
	public static IArgs getArgs(IArgs args, String name, IArgs defaultValue) {
		Object value = args.get(name);
		return value instanceof IArgs ? (IArgs) value : defaultValue;
	}

	/**
	 * A missing or null value gives the default, an ILocator is taken as it is, anything else is
	 * turned into a path for the factory.
	 */
	public static ILocator getLocator(IArgs args, String name, ILocator defaultValue, ILocatorFactory factory) {
		Object value = args.get(name);
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof ILocator) {
			return (ILocator) value;
		}
		return factory.createLocator(String.valueOf(value));
	}

	/** Nested args are flattened to names joined by ".". */
	public static Map<String, Object> toMapDeepFlat(IArgs args) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (String name : args.names()) {
			Object value = args.get(name);
			if (value instanceof IArgs) {
				for (Map.Entry<String, Object> entry : toMapDeepFlat((IArgs) value).entrySet()) {
					result.put(name + "." + entry.getKey(), entry.getValue());
				}
			} else {
				result.put(name, value);
			}
		}
		return result;
	}

	private ArgTools() {
	}
}
