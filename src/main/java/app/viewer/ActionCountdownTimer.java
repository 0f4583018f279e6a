/*
 * A CountDownTimer whose mode chooses its job. In mode 0 it shows the remaining whole seconds in
 * the countdown view and loads the home page when time runs out. In any other mode it reapplies a
 * screen orientation on every tick and does nothing when it finishes.
 */
package app.viewer;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;

import app.browser2.App;
import app.browser2.BrowserActivity;

public final class ActionCountdownTimer extends CountDownTimer {
    private final int mode;
    private final BrowserActivity activity;

    public ActionCountdownTimer(BrowserActivity activity, long millisInFuture, long millisInterval, int mode) {
        super(millisInFuture, millisInterval);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                // Integer division truncates, so 4999 ms remaining shows as 4.
                activity.countdownView.setText(millisUntilFinished / 1000 + "");
                break;
            default:
                // App.enabled chooses portrait when true and landscape when false, and the choice
                // is reasserted on each tick for as long as the timer runs.
                activity.setRequestedOrientation(App.enabled ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                activity.loadHomeUrl();
                break;
        }
    }
}
