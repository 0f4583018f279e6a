package androidx.activity;

public final class f_2 {
    public static void f(Object value) {
    }
}
