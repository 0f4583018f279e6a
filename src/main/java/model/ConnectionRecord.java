/*
 * Progress of one download connection: id, index, and start, current and end offsets.
 * toContentValues writes them under column keys, where index is stored as "connectionIndex".
 */
package model;

import android.content.ContentValues;

public final class ConnectionRecord {
    public int id;
    public int index;
    public long startOffset;
    public long currentOffset;
    public long endOffset;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("connectionIndex", index);
        values.put("startOffset", startOffset);
        values.put("currentOffset", currentOffset);
        values.put("endOffset", endOffset);
        return values;
    }
}
