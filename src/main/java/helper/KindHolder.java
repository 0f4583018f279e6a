/*
 * Pairs an int kind with an arbitrary handle object, both fixed at construction.
 */
package helper;

public final class KindHolder {
    public final int kind;
    public final Object handle;

    public KindHolder(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }
}
