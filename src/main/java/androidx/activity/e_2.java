package androidx.activity;

import android.view.View;

import events.ColorSampler;

public final class e_2 implements Runnable {
    private final int mode;
    private final ColorSampler owner;

    public e_2(int mode, ColorSampler owner) {
        this.mode = mode;
        this.owner = owner;
    }

    // mode 7: a download completed, its panel hides
    @Override
    public final void run() {
        if (mode == 7 && owner.panel != null) owner.panel.setVisibility(View.GONE);
    }
}
