package events;

import android.view.View;

import download.DownloadTask;

/**
 * Listener of a download task's progress; each callback runs on the main thread.
 */
public class DownloadTaskListener {
    // the view that shows this download, hidden once it completes
    public View panel;

    public void onCompleted(DownloadTask task) {
    }

    public void onConnected() {
    }

    public void onStarted() {
    }

    public void onProgress(DownloadTask task, int count, int total) {
    }

    public void onPaused() {
    }

    public void onCanceled() {
    }

    public void onPending() {
    }

    public void onWarn() {
    }
}
