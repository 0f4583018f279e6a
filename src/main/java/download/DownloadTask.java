/*
 * Runs one download on a worker thread, from connect to the end of the body. It streams the body
 * into a file under the app's download folder, and every listener callback is posted to the main
 * handler. While it runs the task sits in DownloadEngine's running set, so pause() from another
 * thread can stop it.
 */
package download;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.browser2.App;
import app.store.DataHolder;
import app.viewer.DownloadProgressListener;
import events.DownloadTaskListener;
import holder.ActivityHolder;

/**
 * Downloads one url into a folder, reporting to its listener on the main thread.
 */
public class DownloadTask implements Runnable {
    public final String url;
    public final String path;
    /**
     * Always true: path names a folder and fileName the file in it.
     */
    public final boolean pathAsDirectory = true;
    public String fileName;
    public final Status status = new Status();
    private final DownloadTaskListener listener;
    /**
     * Volatile so a pause() from another thread is seen by the read loop.
     */
    private volatile boolean paused;

    public static final class Status {
        public final SpeedMonitor speedMonitor = new SpeedMonitor();
    }

    public static final class SpeedMonitor {
        // KiB/s
        public volatile int speed;
    }

    // downloads go to the app's download folder
    public DownloadTask(Context context, String url, DownloadTaskListener listener) {
        this.url = url;
        // The folder lies under the app's private files folder, in a subfolder named after
        // Environment.DIRECTORY_DOWNLOADS.
        this.path = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS).getPath();
        this.listener = listener;
    }

    // The start-up update download, opened when it completes if autoOpen is set
    public DownloadTask(Activity activity, String url, boolean autoOpen) {
        // Without autoOpen the base listener is used, whose callbacks do nothing.
        this(activity, url, autoOpen ? new DownloadProgressListener(new ActivityHolder(activity)) : new DownloadTaskListener());
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void run() {
        // A pause() made before run starts is cleared here and has no effect.
        paused = false;
        // Added before connecting so DownloadControl.pauseAll reaches it at once; the finally
        // block removes it on every exit.
        DownloadEngine.instance.running.add(this);
        try {
            DataHolder connection = new DataHolder(url);
            connection.connect();
            App.mainHandler.post(listener::onConnected);
            // The name comes from the url and the Content-Disposition and Content-Type headers; an
            // existing file with that name is overwritten.
            fileName = URLUtil.guessFileName(url, connection.getHeaderField("Content-Disposition"), connection.getHeaderField("Content-Type"));
            String length = connection.getHeaderField("Content-Length");
            // A missing Content-Length gives -1, which is passed on as total. A value too big for
            // an int throws and ends in onWarn.
            int total = length == null ? -1 : Integer.parseInt(length);
            new File(path).mkdirs();
            long start = System.nanoTime();
            long reported = 0;
            int count = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(path, fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The check runs after a read and before its write, so that chunk is dropped.
                    // The partial file stays, and neither a final report nor onCompleted follows.
                    if (paused) {
                        App.mainHandler.post(listener::onPaused);
                        return;
                    }
                    out.write(buffer, 0, read);
                    count += read;
                    long now = System.nanoTime();
                    // Bytes per second divided by 1024 gives KiB/s: 2,097,152 bytes in
                    // 1,000,000,000 ns gives 2048.
                    status.speedMonitor.speed = (int) (count * 1000000000L / Math.max(1, now - start) / 1024);
                    // Reports are throttled to one per 100 ms; the final count is reported after
                    // the loop.
                    if (now - reported > 100000000L) {
                        reported = now;
                        report(count, total);
                    }
                }
            }
            report(count, total);
            // Posted after the last progress report, so listeners see the full count first.
            App.mainHandler.post(() -> listener.onCompleted(this));
        } catch (Exception e) {
            // Any failure, from connect, a header or the stream, ends in onWarn.
            App.mainHandler.post(listener::onWarn);
        } finally {
            DownloadEngine.instance.running.remove(this);
        }
    }

    private void report(int count, int total) {
        App.mainHandler.post(() -> listener.onProgress(this, count, total));
    }
}
