/*
 * Routes a view click to one of an ErrorDialog's listeners. Mode 0 picks the cancel listener with
 * BUTTON_NEGATIVE, and any other mode picks the confirm listener with BUTTON_POSITIVE.
 */
package app.viewer;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    private final ErrorDialog dialog;
    private final int mode;

    public DialogButtonListener(ErrorDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        DialogInterface.OnClickListener listener = mode == 0 ? dialog.cancelListener : dialog.confirmListener;
        if (listener != null) {
            listener.onClick(dialog, mode == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        // The dialog closes on every click, including when the chosen listener is null.
        dialog.dismiss();
    }
}
