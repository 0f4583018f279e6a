/*
 * Gives a touched view focus; returning false leaves the touch unconsumed, so the view's own touch
 * and click handling still runs afterwards.
 */
package helpers;

import android.view.MotionEvent;
import android.view.View;

import app.browser2.BrowserActivity;

public final class TouchListener implements View.OnTouchListener {
    private final int mode;
    private final BrowserActivity activity;

    public TouchListener(int mode, BrowserActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        view.requestFocus();
        return false;
    }
}
