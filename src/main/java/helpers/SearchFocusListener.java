/*
 * Selects all of an EditText's text when it gains focus, so the next keystroke replaces it; losing
 * focus changes nothing, and a view that is not an EditText throws ClassCastException.
 */
package helpers;

import android.view.View;
import android.widget.EditText;

import app.browser2.BrowserActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    private final BrowserActivity activity;
    private final int mode;

    public SearchFocusListener(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) ((EditText) view).selectAll();
    }
}
