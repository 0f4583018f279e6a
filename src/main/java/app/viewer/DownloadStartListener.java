/*
 * Turns each WebView download request into a DownloadEvent and posts it on the default
 * EventDispatcher, so whoever subscribes to that event decides what to do with the URL.
 */
package app.viewer;

import android.webkit.DownloadListener;

import app.browser2.BrowserActivity;
import dispatch.EventDispatcher;
import helpers.DownloadEvent;

public final class DownloadStartListener implements DownloadListener {
    public final BrowserActivity owner;

    public DownloadStartListener(BrowserActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL travels with the event, with this listener as its source; the user agent,
        // content disposition, MIME type and length are dropped here.
        EventDispatcher.getDefault().post(new DownloadEvent(this, 9, url));
    }
}
