/*
 * Download listener bound to the browser activity held in an ActivityHolder. On progress it writes
 * the file name and a line of bytes, percent and speed into the download label. On completion it
 * posts a HidePanelRunnable with code 7 to the UI thread, passes the finished file to
 * FileUtils.handleFile, and shows a completion toast. The connect, start, pause, cancel, pending
 * and warn callbacks do nothing.
 */
package app.viewer;

import webshell.app.R;

import java.io.File;
import java.text.DecimalFormat;

import events.DownloadTaskListener;
import events.HidePanelRunnable;

import app.browser2.BrowserActivity;
import app.browser2.StringDecryptor;
import files.FileUtils;
import holder.ActivityHolder;
import download.DownloadTask;
import config.AppConfig;
import util.PathUtils;
import ui.ToastUtils;

public final class DownloadProgressListener extends DownloadTaskListener {
    private final ActivityHolder host;

    public DownloadProgressListener(ActivityHolder act) {
        super();
        host = act;
    }

    // Full path of the task's file; null when the path or the file name is missing
    private static String targetPath(DownloadTask task) {
        String path = task.path;
        if (path == null) {
            return null;
        }
        // When pathAsDirectory is set, path names a folder and the file name must be joined onto
        // it. Without a file name, no full path can be formed.
        if (task.pathAsDirectory) {
            return task.fileName != null ? PathUtils.join(path, task.fileName) : null;
        }
        return path;
    }

    @Override
    public void onCompleted(DownloadTask task) {
        ((BrowserActivity) host.owner).runOnUiThread(new HidePanelRunnable(7, this));
        BrowserActivity act = (BrowserActivity) host.owner;

        // The path is recomputed on each use. When it is null, no file is handled, and the toast's
        // format receives null, which String.format prints as the text null.
        if (targetPath(task) != null) FileUtils.handleFile(act.activity, new File(targetPath(task)));

        ToastUtils.show(act, String.format(act.getString(R.string.download_complete), targetPath(task)));
    }

    @Override
    public void onConnected() {
        // Not used
    }

    @Override
    public void onStarted() {
        // Not used
    }

    @Override
    public void onProgress(DownloadTask task, int count, int total) {
        String downloadBytes = AppConfig.formatSize(count) + "/" + AppConfig.formatSize(total);

        // The percentage is computed only when total is positive, which avoids division by zero.
        // The 100L keeps the product in long arithmetic. For example, a count of 30,000,000 out of
        // 60,000,000 gives 3,000,000,000 / 60,000,000 = 50, whereas the same product in int would
        // overflow.
        String downloadPercentage = total > 0 ?
                new DecimalFormat(StringDecryptor.decrypt("")).format(100L * count / total) + "%" : StringDecryptor.decrypt("");

        BrowserActivity browser = (BrowserActivity) host.owner;

        // The speed is multiplied by 1024 as a long before formatting, so formatSize receives it
        // scaled up from the monitor's unit.
        String speed = AppConfig.formatSize(task.status.speedMonitor.speed * 1024L);
        String summary = String.format(browser.getString(R.string.download_progress), downloadBytes, downloadPercentage, speed);

        String fileName = task.fileName;
        // The label shows the file name on the first line and the progress summary on the second.
        browser.downloadInfoLabel.setText(fileName + "\n" + summary);
    }

    @Override
    public void onPaused() {
        // Not used
    }

    @Override
    public void onCanceled() {
        // Not used
    }

    @Override
    public void onPending() {
        // Not used
    }

    @Override
    public void onWarn() {
        // Not used
    }

}
