/*
 * Mutable record of one font: its URI, weight and italic flag.
 */
package fontprovider;

import android.net.Uri;

public final class FontEntry {
    public Uri uri;
    public int weight;
    public boolean italic;
}
