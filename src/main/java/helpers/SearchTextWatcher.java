/*
 * Keeps the activity's QR icon in step with the search box: afterTextChanged checks the length
 * after every edit, and the two earlier callbacks do nothing.
 */
package helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.browser2.BrowserActivity;

public final class SearchTextWatcher implements TextWatcher {
    private final BrowserActivity activity;
    private final int mode;

    public SearchTextWatcher(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // The QR icon shows only while the box is empty
    @Override
    public final void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden icon frees its layout space; for example,
        // typing "a" hides it and deleting back to an empty box shows it.
        activity.qrCodeIcon.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
