package dispatch;

import app.browser2.App;

public final class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getDefault() {
        return instance;
    }

    // Runs the event on the main thread
    public void post(Runnable event) {
        App.mainHandler.post(event);
    }
}
