/*
 * Null-safe equality test: a null first argument matches only a null second one.
 */
package app.util;

public final class ObjectUtil {
    public static boolean equalsOrBothNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
