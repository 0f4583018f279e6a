/*
 * A Runnable that acts only when mode is 3, calling browser.loadUrl with the stored url; for any
 * other mode run does nothing.
 */
package loader;

import android.app.Activity;

import app.browser2.BrowserActivity;

public final class UrlLoader implements Runnable {
    private final BrowserActivity browser;
    private final Activity activity;
    private final String url;
    private final int mode;

    public UrlLoader(BrowserActivity browser, Activity activity, String url, int mode) {
        this.browser = browser;
        this.activity = activity;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 3) browser.loadUrl(url);
    }
}
