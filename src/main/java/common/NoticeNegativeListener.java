/*
 * Handles a notice's negative button. When cancelable it closes the dialog; otherwise
 * System.exit(0) ends the whole process.
 */
package common;

import android.content.DialogInterface;

public final class NoticeNegativeListener implements DialogInterface.OnClickListener {
    private final boolean cancelable;

    public NoticeNegativeListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        } else {
            System.exit(0);
        }
    }
}
