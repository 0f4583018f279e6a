/*
 * Storage operations on download and connection records, each keyed by an int id. The operations
 * insert, update, mark, find, remove and clear records. createConnectionHelper returns a
 * Maintainer.
 */
package downloadutil;

import java.util.ArrayList;

import database.Maintainer;
import model.ConnectionRecord;
import model.DownloadRecord;

public interface RecordStore {
    void insertTransfer(int id, String text, long start, long end, int count);

    void insertRow(ConnectionRecord record);

    void insertEvent(int id, long size, String text, String detail);

    void executeSql(int value);

    void markError(int id, long size, Exception error);

    void recordError(int id, Exception error);

    void markBlocked(int id, long size);

    ArrayList loadItemsFor(int id);

    void markCompleted(int id, long size);

    DownloadRecord findById(int id);

    void saveRecord(DownloadRecord record);

    boolean remove(int id);

    void updateValue(int id, int value);

    void updateTimestamp(int id, int index, long time);

    void clear();

    void removeEntry(int id);

    Maintainer createConnectionHelper();
}
