/*
 * Appends a string then a char, returning the builder's whole text.
 */
package app.auth.callbacks;

public final class StringUtils {
    public static String appendChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }
}
