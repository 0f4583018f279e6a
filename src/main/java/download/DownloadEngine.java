package download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download engine: the tasks that are running.
 */
public final class DownloadEngine {
    public static final DownloadEngine instance = new DownloadEngine();

    public final Set<DownloadTask> running = ConcurrentHashMap.newKeySet();
}
