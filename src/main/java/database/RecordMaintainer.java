/*
 * Keeps a DataHolder with download records and their connection record lists, both indexed by
 * download id. The constructor stores the given arrays themselves, so changes made by the caller
 * show here.
 */
package database;

import android.util.SparseArray;

import java.util.List;

import app.store.DataHolder;
import model.ConnectionRecord;
import model.DownloadRecord;

public final class RecordMaintainer implements Maintainer {
    public final DataHolder store;
    public final SparseArray<DownloadRecord> records;
    public final SparseArray<List<ConnectionRecord>> connections;

    public RecordMaintainer(DataHolder store, SparseArray<DownloadRecord> records, SparseArray<List<ConnectionRecord>> connections) {
        this.store = store;
        this.records = records;
        this.connections = connections;
    }
}
