/*
 * String helpers that concatenate their arguments unchanged and insert no separator between the
 * parts.
 */
package app.text;

public final class PathBuilder {

    public static String join(String a, String b) {
        return a + b;
    }

    public static String applySuffix(String s, String suffix) {
        return s + suffix;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
