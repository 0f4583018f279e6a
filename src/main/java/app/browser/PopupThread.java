package app.browser;

import android.widget.PopupWindow;

import app.browser2.App;

public final class PopupThread extends Thread {
    private final PopupWindow popup;

    public PopupThread(PopupWindow popup) {
        this.popup = popup;
    }

    // dismisses the play popup a few seconds after it shows
    @Override
    public final void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            return;
        }
        App.mainHandler.post(popup::dismiss);
    }
}
