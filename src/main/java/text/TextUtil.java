/*
 * Appends each part to the builder and returns all its text so far.
 */
package text;

public final class TextUtil {
    public static String append(StringBuilder builder, String... parts) {
        for (String part : parts) builder.append(part);
        return builder.toString();
    }
}
