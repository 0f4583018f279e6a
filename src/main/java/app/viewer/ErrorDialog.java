/*
 * Modal dialog with a title line, an HTML message body and two buttons. Callers fill the public
 * text and listener fields after construction, and onCreate reads them when the dialog is first
 * shown, so they must be set before show(). The width comes from a dimension resource and the
 * height wraps the content. When setting up the window fails, the static showAlert reports the
 * error in a plain AlertDialog instead. show() and dismiss() are guarded so that a finished or
 * detached activity does not cause a crash.
 */
package app.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import fnnl7cfr.n1hci1g0zns.R;

/**
 * Dialog with confirm and cancel buttons.
 */
public final class ErrorDialog extends Dialog {

    public final Context context;
    /**
     * If the constructor's try block fails before assigning these, these defaults are the size
     * onCreate uses for the content layout.
     */
    public int width = 0;
    public int height = 300;

    public CharSequence tip = null;
    public String message = null;

    public String confirmText = null;
    public String cancelText = null;

    public DialogInterface.OnClickListener confirmListener = null;
    public DialogInterface.OnClickListener cancelListener = null;

    public static void showAlert(final Context context, final String message) {
        if (context == null)
            return;
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.qywa))
                .setMessage(message)
                .setIcon(R.drawable.k7r8)
                .setPositiveButton(context.getString(R.string.umlb), new DismissListener())
                .create();
        // A non-Activity context has no window of its own, so the alert is given the system-alert
        // window type.
        if (!(context instanceof Activity)) alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public ErrorDialog(final Context context) {
        super(context, R.style.apry);
        this.context = context;
        try {
            final Window window = getWindow();
            width = context.getResources().getDimensionPixelSize(R.dimen.b0l4);
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // This constructor makes the dialog modal: back and outside taps do nothing, so only
            // the two buttons close it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (final Exception e) {
            showAlert(context, e.getLocalizedMessage());
        }
    }

    /**
     * Same setup as the one-argument constructor, except that this dialog can be closed with back
     * or an outside tap.
     */
    public ErrorDialog(final Context context, final int theme) {
        super(context, R.style.apry);
        this.context = context;
        try {
            final Window window = getWindow();
            width = context.getResources().getDimensionPixelSize(R.dimen.b0l4);
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } catch (final Exception e) {
            showAlert(context, e.getLocalizedMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions are swallowed, so dismissing after the host window is gone does not crash
            // the caller.
            super.dismiss();
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        final View view = View.inflate(context, R.layout.hb0v, null);
        final TextView cancelView = view.findViewById(R.id.cancel);
        final TextView tipView = view.findViewById(R.id.tv_tips);
        final TextView sureView = view.findViewById(R.id.sure);

        final TextView contentView = view.findViewById(R.id.content_text);
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        contentView.setText(Html.fromHtml(message));
        tipView.setText(tip);

        // The cancel view gets listener code 0 and the sure view code 1, both bound to this
        // dialog.
        cancelView.setOnClickListener(new DialogButtonListener(this, 0));
        sureView.setOnClickListener(new DialogButtonListener(this, 1));

        cancelView.setText(cancelText);
        sureView.setText(confirmText);

        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        addContentView(view, params);
    }

    @Override
    public void show() {
        final Activity activity = (Activity) context;
        if (activity != null) {
            // Showing a dialog on a finishing or destroyed activity fails because its window is
            // gone, so in both cases the call does nothing.
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

}
