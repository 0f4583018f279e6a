/*
 * A font family held as a public array of FontFileEntry records.
 */
package fontres;

public final class FontFamilyEntry {
    public FontFileEntry[] entries;
}
