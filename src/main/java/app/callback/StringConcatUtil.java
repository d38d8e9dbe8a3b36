/*
 * Appends two strings to the given builder, changing it in place, and returns its full contents.
 */
package app.callback;

public final class StringConcatUtil {
    public static String concat(StringBuilder builder, String part, String suffix) {
        builder.append(part);
        builder.append(suffix);
        return builder.toString();
    }
}
