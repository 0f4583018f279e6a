/*
 * Sets the window's status bar colour; the system-bar-background flag is added first because the
 * colour takes effect only with it.
 */
package statusbar;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarUtils {

    public static void applyStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
