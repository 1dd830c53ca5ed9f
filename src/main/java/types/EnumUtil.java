/*
 * Looks up an enum constant by its exact name; Enum.valueOf throws IllegalArgumentException when
 * no constant matches.
 */
package types;

abstract class EnumUtil {

    public static Object parseEnum(Class enumClass, String name) {
        return Enum.valueOf(enumClass, name);
    }
}
