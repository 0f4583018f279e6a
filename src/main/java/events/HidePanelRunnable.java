/*
 * When run with mode 7 it hides the panel of a download listener; any other mode, or a null panel,
 * leaves it as is.
 */
package events;

import android.view.View;

public final class HidePanelRunnable implements Runnable {
    private final int mode;
    private final DownloadTaskListener owner;

    public HidePanelRunnable(int mode, DownloadTaskListener owner) {
        this.mode = mode;
        this.owner = owner;
    }

    // mode 7: a download completed, its panel hides
    @Override
    public final void run() {
        if (mode == 7 && owner.panel != null) owner.panel.setVisibility(View.GONE);
    }
}
