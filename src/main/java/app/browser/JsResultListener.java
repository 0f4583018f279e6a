/*
 * Answers a page's JavaScript dialog from a dialog button: the result is confirmed or cancelled by
 * the code chosen at construction, not by the button pressed.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultListener implements DialogInterface.OnClickListener {
    private final JsResult result;
    private final int code;

    public JsResultListener(JsResult result, int code) {
        this.result = result;
        this.code = code;
    }

    // odd codes confirm, even codes cancel
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Java's remainder keeps the sign, so a negative odd code such as -3 gives -1 here and
        // cancels.
        if (code % 2 == 1) result.confirm();
        else result.cancel();
    }
}
