/*
 * Asks each task in the running set to pause; each stops at its next read.
 */
package download;

public final class DownloadControl {

    public static void pauseAll() {
        for (DownloadTask task : DownloadEngine.instance.running) {
            task.pause();
        }
    }
}
