/*
 * Gives the screen tests a shared base. Before each test it restores AppConfig's settings, clears
 * the preference cache and FileProvider's path cache, and resets the browser's start time. It also
 * offers helpers to start BrowserActivity, read the system WebView's last loaded URL, advance the
 * paused main looper and wait for background work. Robolectric runs the main looper only when
 * told, so await idles it between checks.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.browser2.BrowserActivity;
import common.PrefsCache;
import config.AppConfig;

/**
 * Starts BrowserActivity as the app does, with the settings back at their defaults before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Holds AppConfig's start values, read once when the class loads and before any test can
     * change them.
     */
    private static final Map<Field, Object> defaults = new HashMap<>();

    static {
        for (Field field : AppConfig.class.getFields()) {
            // Only public non-final fields are recorded, and fields of type Context are left out
            // and never reset. The fields are static, hence get(null).
            if (!Modifier.isFinal(field.getModifiers()) && field.getType() != android.content.Context.class) {
                try {
                    defaults.put(field, field.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Before
    public void resetSettings() throws ReflectiveOperationException {
        // Restores every recorded field, so a setting changed by one test, such as
        // downloadEnabled, does not carry into the next.
        for (Map.Entry<Field, Object> entry : defaults.entrySet()) entry.getKey().set(null, entry.getValue());
        PrefsCache.values.clear();
        // FileProvider keeps the first test's folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("androidx.core.content.FileProvider"), "sCache")).clear();
        BrowserActivity.startTime = System.currentTimeMillis();
    }

    static BrowserActivity start() {
        // the storage-manager check looks at the device's first external storage
        ShadowEnvironment.addExternalDir("sdcard");
        // setup takes the activity through create, start and resume. Idling 10 ms then runs the
        // work it posted to the main looper.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        idleFor(10);
        return activity;
    }

    static String loaded(BrowserActivity activity) {
        return shadowOf((WebView) activity.systemWebView).getLastLoadedUrl();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    // Runs the main looper until done holds, for background work that reports to it
    static void await(BooleanSupplier done) throws InterruptedException {
        // Allows ten seconds of real time, after which the wait fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Sleeps first so background threads have time to post, then idle runs whatever is
            // queued on the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
