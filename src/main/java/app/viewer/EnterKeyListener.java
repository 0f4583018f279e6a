/*
 * When Enter is pressed in the view, loads whatever text the host activity's search field holds.
 */
package app.viewer;

import android.view.KeyEvent;
import android.view.View;

import app.browser2.BrowserActivity;

public final class EnterKeyListener implements View.OnKeyListener {
    public final BrowserActivity host;

    public EnterKeyListener(BrowserActivity activity) {
        this.host = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Matching only ACTION_DOWN gives one load per press rather than a second one on key
        // release.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
            this.host.loadUrl(this.host.searchText.getText().toString());

        // Returning false leaves the key unconsumed, so the view's own handling of Enter still
        // runs.
        return false;
    }
}
