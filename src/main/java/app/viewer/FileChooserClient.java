package app.viewer;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser2.FileChooserActivity;

public final class FileChooserClient extends WebChromeClient {

    public final FileChooserActivity host;

    public FileChooserClient(final FileChooserActivity host) {
        this.host = host;
    }

    @Override
    public void openFileChooser(final ValueCallback<Uri> valueCallback, final String acceptType, final String capture) {
        final FileChooserActivity activity = host;
        activity.uploadMessage = valueCallback;
        FileChooserActivity.openFileChooser(activity);
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        final FileChooserActivity activity = host;
        activity.uploadMessageAboveL = filePathCallback;
        FileChooserActivity.openFileChooser(activity);
        return true;
    }

}
