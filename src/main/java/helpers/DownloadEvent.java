/*
 * One object acts as both a Runnable and a click listener, and mode picks the action. Mode 7 runs
 * the string arg as JavaScript in whichever web view is current. Modes 8 and 9 start a download
 * for the BrowserActivity reached through owner. Any other mode grants every resource that an arg
 * PermissionRequest asked for. onClick only calls run, so a click repeats the same mode and arg.
 * Each case casts owner and arg, so a type that does not match the mode throws ClassCastException.
 */
package helpers;

import android.view.View;
import android.webkit.PermissionRequest;

import app.browser2.BrowserActivity;
import app.store.DataHolder;
import app.viewer.ActionClickListener;
import app.viewer.DownloadProgressListener;
import app.viewer.DownloadStartListener;
import browser.shell.main.view.ExtendedWebView;
import download.DownloadTask;
import holder.ActivityHolder;

public final class DownloadEvent implements Runnable, View.OnClickListener {
    private final Object owner;
    private final int mode;
    private final Object arg;

    public DownloadEvent(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 7: {
                BrowserActivity activity = (BrowserActivity) owner;
                // The X5 view evaluates the script only while currentView is an ExtendedWebView;
                // otherwise the system view does, and in both cases no result callback is passed.
                if (activity.currentView instanceof ExtendedWebView) {
                    activity.x5WebView.evaluateJavascript((String) arg, null);
                } else {
                    activity.systemWebView.evaluateJavascript((String) arg, null);
                }
                break;
            }
            case 8:
                download((BrowserActivity) ((DataHolder) owner).handle);
                break;
            case 9:
                download(((DownloadStartListener) owner).owner);
                break;
            default: {
                PermissionRequest request = (PermissionRequest) arg;
                request.grant(request.getResources());
                break;
            }
        }
    }

    // Add starts the same download again
    @Override
    public final void onClick(View view) {
        run();
    }

    /**
     * Shows the download panel and wires pause to action 2, cancel to action 1 and add to this
     * object. Add is disabled and pause enabled while the transfer runs. DownloadTask runs on a
     * new thread with arg as its string and a progress listener that is given the panel.
     */
    private void download(BrowserActivity activity) {
        activity.downloadView.setVisibility(View.VISIBLE);
        activity.downloadPauseButton.setOnClickListener(new ActionClickListener(activity, 2));
        activity.downloadCancelButton.setOnClickListener(new ActionClickListener(activity, 1));
        activity.downloadAddButton.setOnClickListener(this);
        activity.downloadAddButton.setEnabled(false);
        activity.downloadPauseButton.setEnabled(true);
        DownloadProgressListener listener = new DownloadProgressListener(new ActivityHolder(activity));
        listener.panel = activity.downloadView;
        new Thread(new DownloadTask(activity, (String) arg, listener)).start();
    }
}
