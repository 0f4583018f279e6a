package download;

public final class AdManager {

    public static void pauseAll() {
        for (DownloadTask task : AdConfig.instance.running) {
            task.pause();
        }
    }
}
