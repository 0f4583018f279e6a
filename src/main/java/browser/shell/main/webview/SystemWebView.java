/*
 * A platform WebView set up for the browser. It enables JavaScript and attaches a
 * SystemWebViewClient in mode 0, a BrowserChromeClient over a BrowserHost holding this view, and a
 * DownloadStartListener for the activity.
 */
package browser.shell.main.webview;

import android.webkit.WebView;

import app.browser.BrowserChromeClient;
import app.browser.BrowserHost;
import app.browser2.BrowserActivity;
import app.viewer.DownloadStartListener;
import app.viewer.SystemWebViewClient;

public final class SystemWebView extends WebView {
    public SystemWebView(BrowserActivity activity) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new SystemWebViewClient(0, activity));
        setWebChromeClient(new BrowserChromeClient(new BrowserHost(activity, this)));
        setDownloadListener(new DownloadStartListener(activity));
    }
}
