/*
 * Converts a value to a requested type. Values of the same type pass unchanged; numbers and
 * strings convert to the supported numeric, boolean and string types. Any other pair throws
 * StateEngineException.
 */
package jp.co.allatia.stateengine.util.typeconverter;

import java.math.BigDecimal;

import jp.co.allatia.stateengine.exceptions.StateEngineException;

/**
 * Converts a value to Integer, Long, Double, BigDecimal, Boolean or String:
 * {@code TypeConverter.convert(value).to(Long.class)}.
 */
public class TypeConverter {

    private final Object value;

    private TypeConverter(Object value) {
        this.value = value;
    }

    public static TypeConverter convert(Object value) {
        return new TypeConverter(value);
    }

    public Object to(Class<?> clazz) {
        // Null is returned for every target type.
        if (value == null || clazz.isInstance(value)) {
            return value;
        }
        // Any value can become a String through its toString.
        if (clazz == String.class) {
            return value.toString();
        }
        if (value instanceof Number || value instanceof String) {
            String text = value.toString().trim();
            try {
                if (clazz == Integer.class) {
                    // Numbers narrow by truncation: 3.9 gives 3. Strings are trimmed and then
                    // parsed: " 42 " gives 42, and "4x" throws.
                    return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
                } else if (clazz == Long.class) {
                    return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
                } else if (clazz == Double.class) {
                    return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
                } else if (clazz == BigDecimal.class) {
                    // Built from the text, so Double 0.1 gives BigDecimal 0.1, not its binary
                    // expansion.
                    return new BigDecimal(text);
                } else if (clazz == Boolean.class && value instanceof String) {
                    // Only strings become Booleans: "TRUE" gives true, and any other text gives
                    // false. A number falls through to the exception.
                    return Boolean.valueOf(text);
                }
            } catch (NumberFormatException e) {
                throw new StateEngineException("型変換できません。" + value + " -> " + clazz.getName());
            }
        }
        throw new StateEngineException("型変換できません。" + value + " -> " + clazz.getName());
    }
}
