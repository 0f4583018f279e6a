/*
 * Starts the application. It records the main thread's id and stores itself as
 * AppConfig.appContext. It then copies every saved preference into PrefsCache as text, so other
 * code can read them without the preferences API.
 */
package app.browser2;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import common.PrefsCache;
import config.AppConfig;

public class App extends Application {
    /**
     * Bound to the main looper when the class loads, so a Runnable posted from any thread runs on
     * the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int mainThreadId;
    public static boolean enabled;
    public static boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        mainThreadId = android.os.Process.myTid();
        AppConfig.appContext = this;
        // the preferences file that the agreement (ActionClickListener case 12) writes
        SharedPreferences preferences = getSharedPreferences(StringDecryptor.decrypt(""), MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Values are stored as text, so a saved boolean true becomes "true" and must be parsed
            // back by readers.
            PrefsCache.values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }
}
