/*
 * Returns the given text unchanged.
 */
package app.browser2;

public final class StringDecryptor {
    public static String decrypt(String value) {
        return value;
    }
}
