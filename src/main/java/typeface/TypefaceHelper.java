/*
 * Shared static state for typeface code: a DataHolder, an LRU typeface cache of at most 16
 * entries, and a cache key builder. The key joins package, path, cookie, id and style with dashes.
 */
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.store.DataHolder;

public final class TypefaceHelper {
    public static final DataHolder impl = new DataHolder(8);
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    public static String createResourceUid(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
