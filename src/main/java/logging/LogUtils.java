/*
 * Logs a String.format message at debug level, tagged with the caller's class name.
 */
package logging;

import android.util.Log;

public final class LogUtils {

    public static void log(Object who, String message, Object... args) {
        Log.d(who.getClass().getSimpleName(), String.format(message, args));
    }
}
