/*
 * A Runnable that reposts itself. Each run gets the clipboard service named by a StringDecryptor
 * result, puts the current clip back, sets the text to empty, and reposts itself on the given
 * Handler two seconds later. Both mode branches do the same work. Once posted, it keeps clearing
 * the clipboard every two seconds until its callbacks are removed from that Handler.
 */
package app.viewer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;

import app.browser2.BrowserActivity;
import app.browser2.StringDecryptor;

public final class ClipboardClearer implements Runnable {
    private final Handler handler;

    private final BrowserActivity context;

    private final int mode;

    public ClipboardClearer(BrowserActivity context, Handler handler, int mode) {
        this.mode = mode;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String serviceName = StringDecryptor.decrypt("");

        ClipboardManager manager;
        switch (mode) {
            case 0:
                // If the manager is null, clearing is skipped, but the run is still rescheduled
                // below.
                manager = (ClipboardManager) context.getSystemService(serviceName);
                if (manager != null) {
                    // Any exception from reading or writing the clipboard is swallowed, so one
                    // failure does not break the repeating loop.
                    try {
                        ClipData cd = manager.getPrimaryClip();
                        manager.setPrimaryClip(cd);
                        manager.setText("");
                    } catch (Exception e) {
                        // Ignore clipboard errors
                    }
                }
                // Reposting this same instance keeps the loop going, so stopping it requires
                // Handler.removeCallbacks with this object.
                handler.postDelayed(this, 2000);
                break;
            default:
                manager = (ClipboardManager) context.getSystemService(serviceName);
                if (manager != null) {
                    try {
                        ClipData cd = manager.getPrimaryClip();
                        manager.setPrimaryClip(cd);
                        manager.setText("");
                    } catch (Exception e) {
                        // Ignore clipboard errors
                    }
                }
                handler.postDelayed(this, 2000);
                break;
        }
    }
}
