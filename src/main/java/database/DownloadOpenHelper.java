/*
 * Creates the SQLite file downloads.db at schema version 1. Its two tables hold download rows and
 * the byte ranges of their connections.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records: one row a download, one a connection of it.
 */
public final class DownloadOpenHelper extends SQLiteOpenHelper {

    public DownloadOpenHelper(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already holds the tables without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY, url VARCHAR, path VARCHAR,"
                + " pathAsDirectory TINYINT(1), status TINYINT(7), sofar INTEGER, total INTEGER, errMsg VARCHAR,"
                + " etag VARCHAR, filename VARCHAR, connectionCount INTEGER)");
        // The key (id, connectionIndex) allows several rows per download id, one per connection
        // index, each with its own start, current and end offset.
        db.execSQL("CREATE TABLE IF NOT EXISTS connections (id INTEGER, connectionIndex INTEGER, startOffset INTEGER,"
                + " currentOffset INTEGER, endOffset INTEGER, PRIMARY KEY (id, connectionIndex))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
