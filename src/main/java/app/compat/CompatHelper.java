/*
 * Static helpers that hand a text direction to a StaticLayout builder and pass a runtime
 * permission request on to the browser activity.
 */
package app.compat;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import app.browser2.BrowserActivity;

public abstract class CompatHelper {

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirection) {
        builder.setTextDirection(textDirection);
    }

    public static void requestAppPermissions(BrowserActivity act, String[] permList) {
        // Request code 100 is the code the activity's permission result callback receives for this
        // request.
        act.requestPermissions(permList, 100);
    }

}
