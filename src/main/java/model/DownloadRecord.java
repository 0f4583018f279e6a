/*
 * A download row whose status and byte counts change only through setters. toContentValues maps
 * each field to a column key. Several keys differ from the field names:
 * isDirectory→pathAsDirectory, receivedBytes→sofar, totalBytes→total, errorMessage→errMsg,
 * eTag→etag and fileName→filename. Renaming a field must therefore leave its key unchanged.
 */
package model;

import android.content.ContentValues;

public final class DownloadRecord {
    public int id;
    public String url;
    public String path;
    public boolean isDirectory;
    public String eTag;
    public String errorMessage;
    public String fileName;
    public int connectionCount;
    private byte status;
    private long receivedBytes;
    private long totalBytes;

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("path", path);
        values.put("pathAsDirectory", isDirectory);
        values.put("status", status);
        values.put("sofar", receivedBytes);
        values.put("total", totalBytes);
        values.put("errMsg", errorMessage);
        values.put("etag", eTag);
        values.put("filename", fileName);
        values.put("connectionCount", connectionCount);
        return values;
    }
}
