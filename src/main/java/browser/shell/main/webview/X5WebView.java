/*
 * The com.tencent.smtt.sdk counterpart of SystemWebView. It enables JavaScript and attaches a
 * TbsWebViewClient in mode 0, a FileChooserClient, and a DataHolder as its download listener.
 */
package browser.shell.main.webview;

import app.browser2.BrowserActivity;
import app.store.DataHolder;
import app.viewer.FileChooserClient;
import app.viewer.TbsWebViewClient;
import browser.shell.main.view.ExtendedWebView;

public final class X5WebView extends ExtendedWebView {
    public X5WebView(BrowserActivity activity) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new TbsWebViewClient(0, activity));
        setWebChromeClient(new FileChooserClient(activity));
        setDownloadListener(new DataHolder(activity));
    }
}
