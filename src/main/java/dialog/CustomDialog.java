package dialog;

import android.app.AlertDialog;

/**
 * Wraps an AlertDialog and forwards show and dismiss to it unchanged.
 */
public final class CustomDialog {
    private final AlertDialog dialog;

    public CustomDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
