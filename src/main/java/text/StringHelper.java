package text;

/**
 * Starts a StringBuilder holding one character, ready for further appends.
 */
public final class StringHelper {
    public static StringBuilder fromChar(char c) {
        return new StringBuilder().append(c);
    }
}
