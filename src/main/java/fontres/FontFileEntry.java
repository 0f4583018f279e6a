/*
 * Mutable record of one font file: name, weight, italic flag and resource id.
 */
package fontres;

public final class FontFileEntry {
    public String fileName;
    public int weight;
    public boolean italic;
    public int resourceId;
}
