/*
 * A subclass of the com.tencent.smtt.sdk WebView that X5WebView builds on.
 */
package browser.shell.main.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }
}
