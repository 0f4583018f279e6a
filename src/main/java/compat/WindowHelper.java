/*
 * Sets a window's layout parameters so the window draws into display cutouts on the short edges.
 */
package compat;

import android.view.WindowManager;

public final class WindowHelper {

    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
