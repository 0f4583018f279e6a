/*
 * Dialog cancel handler that asks the browser activity to clear its pending upload callbacks
 * whenever the dialog is cancelled.
 */
package app.viewer;

import android.content.DialogInterface;

import app.browser2.BrowserActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    private final BrowserActivity activity;

    public CancelListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.clearUploadCallbacks();
    }
}
