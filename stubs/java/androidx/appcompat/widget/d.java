// Stand-in for the AndroidX helper d: only o(), which gives the name of a value.
package androidx.appcompat.widget;

public final class d {
    public static String o(Object value) {
        return String.valueOf(value);
    }
}
