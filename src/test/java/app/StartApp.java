/*
 * Starts BrowserActivity under Robolectric and prints its visible view tree, the class of its
 * current page view and the loaded URL, so the screen can be read without a device. Nothing is
 * asserted; the test passes as long as the activity starts.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browser2.BrowserActivity;

/**
 * The README's start: BrowserActivity under Robolectric as its host, printing what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Lets tasks posted during start-up run, as ScreenTest.start does, so the printout
        // includes their effect.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        System.out.println("page view: " + activity.currentView.getClass().getName());
        System.out.println("page loaded: " + url(activity));
    }

    static String url(BrowserActivity activity) {
        // When there is no system WebView, the URL comes from the X5 view instead.
        return activity.systemWebView != null ? ScreenTest.loaded(activity) : activity.x5WebView.getUrl();
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only views with a positive id get a resource name; View.NO_ID is -1 and prints no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        // A WebView is printed itself, but its own children are not walked.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
