// Stand-in for the outside runtime library de.obvara.tools, written for this project from its callers.
package de.obvara.tools.converter;

public class ConverterRegistry {
	private static final ConverterRegistry INSTANCE = new ConverterRegistry();

	public static ConverterRegistry get() {
		return INSTANCE;
	}

	/**
	 * Null gives null and an instance of the target is returned as it is. A Number, Boolean,
	 * Character or Enum gives its text for String; anything else can't be converted.
	 */
	public <T> T convert(Object value, Class<T> target) throws ConversionException {
		if (value == null || target.isInstance(value)) {
			return target.cast(value);
		}
		if (target == String.class && (value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof Enum)) {
			return target.cast(value.toString());
		}
		throw new ConversionException("can't convert " + value.getClass().getName() + " to " + target.getName(), null);
	}
}
