/*
 * Formats with Locale.ENGLISH, so numbers look the same whatever the device's locale.
 */
package downloadutil;

import java.util.Locale;

public final class QueryUtils {

    public static String formatQuery(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
