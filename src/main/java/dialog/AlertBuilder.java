/*
 * Builds an AlertDialog from an AlertParams that callers fill in directly, then wraps it in a
 * CustomDialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import shell.app.R;

public final class AlertBuilder {
    public final AlertParams params;
    private DialogInterface.OnClickListener negativeButtonListener;

    public AlertBuilder(Context context) {
        params = new AlertParams(context);
    }

    public AlertBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeButtonListener = listener;
        return this;
    }

    public CustomDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setItems(params.items, params.itemsListener)
                .setOnCancelListener(params.cancelListener);
        // The positive button is added only when its text is set; a listener without text is
        // ignored.
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (negativeButtonListener != null) {
            // The negative button's label is fixed to R.string.umlb; only its listener comes from
            // the caller.
            builder.setNegativeButton(params.context.getText(R.string.umlb), negativeButtonListener);
        }
        // Every call builds a new dialog from the current params, so one builder can make several
        // dialogs.
        return new CustomDialog(builder.create());
    }
}
