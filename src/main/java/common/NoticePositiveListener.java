/*
 * Handles a notice's positive button by passing the stored url to the activity's loadUrlIfAllowed,
 * which decides whether the page loads.
 */
package common;

import android.content.DialogInterface;

import app.browser2.BrowserActivity;

public final class NoticePositiveListener implements DialogInterface.OnClickListener {
    private final BrowserActivity activity;
    private final String url;

    public NoticePositiveListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadUrlIfAllowed(activity, url);
    }
}
