/*
 * Receives file-chooser requests from the Tencent X5 WebView. It stores the WebView's callback on
 * the activity and opens the activity's options dialog, which later answers that callback. The
 * single-Uri and Uri-array forms use separate activity fields.
 */
package app.viewer;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser2.BrowserActivity;

public final class FileChooserClient extends WebChromeClient {

    public final BrowserActivity host;

    public FileChooserClient(final BrowserActivity host) {
        this.host = host;
    }

    @Override
    public void openFileChooser(final ValueCallback<Uri> valueCallback, final String acceptType, final String capture) {
        host.uploadCallback = valueCallback;
        host.showOptionsDialog();
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        host.uploadCallbackX5 = filePathCallback;
        host.showOptionsDialog();
        // Returning true tells the WebView that the request is handled and uploadCallbackX5 will
        // be answered later.
        return true;
    }

}
