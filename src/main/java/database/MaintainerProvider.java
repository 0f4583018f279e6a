/*
 * Opens a DownloadConnection for a url, throwing IOException on failure.
 */
package database;

import java.io.IOException;

import connection.DownloadConnection;

public interface MaintainerProvider {
    DownloadConnection openUrl(String url) throws IOException;
}
