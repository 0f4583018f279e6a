package download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download engine: the tasks that are running.
 */
public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    public final Set<DownloadTask> running = ConcurrentHashMap.newKeySet();
}
