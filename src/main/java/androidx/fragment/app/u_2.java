package androidx.fragment.app;

// Which kind of font entry is being compared: 0 provider entries, otherwise resource file entries
public final class u_2 {
    public final int a;

    public u_2(int a) {
        this.a = a;
    }
}
