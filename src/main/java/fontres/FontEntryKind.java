package fontres;

// Which kind of font entry is being compared: 0 provider entries, otherwise resource file entries
public final class FontEntryKind {
    public final int kind;

    public FontEntryKind(int kind) {
        this.kind = kind;
    }
}
