/*
 * A main-looper handler that runs BrowserActivity's start-up steps. A message with what 0 calls
 * invokeX5Misc. Any other value builds the page view, attaches the welcome view's client and
 * starts the first load. The page view is an X5WebView when the X5 core can load, otherwise a
 * SystemWebView, and it is set as currentView.
 */
package dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.QbSdk;

import app.browser.BrowserHost;
import app.browser2.BrowserActivity;
import app.viewer.ClipboardClearer;
import app.viewer.SystemWebViewClient;
import browser.shell.main.webview.SystemWebView;
import browser.shell.main.webview.X5WebView;
import config.AppConfig;

public final class DelayHandler extends Handler {
    private final BrowserActivity activity;

    public DelayHandler(BrowserActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.invokeX5Misc();
            return;
        }
        // make the page view and join it to the screen
        activity.initProgressBar();
        // Only one of x5WebView and systemWebView is assigned here; the other keeps its earlier
        // value.
        if (QbSdk.canLoadX5(activity)) {
            activity.x5WebView = new X5WebView(activity);
            activity.currentView = activity.x5WebView;
        } else {
            activity.systemWebView = new SystemWebView(activity);
            activity.currentView = activity.systemWebView;
        }
        activity.websiteContainer.addView(activity.currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (activity.welcomeWebView != null) {
            BrowserHost viewerHost = new BrowserHost(activity, activity.welcomeWebView);
            // The welcome view's host has no browser, which sets it apart from the host of the
            // main page view.
            viewerHost.browser = null;
            activity.welcomeWebView.setWebViewClient(new SystemWebViewClient(1, viewerHost));
        }
        // Posted to this handler, so ClipboardClearer runs after this message has been handled.
        if (!AppConfig.allowScreenshots) post(new ClipboardClearer(activity, this, 0));
        // With the welcome page on, the home page is not loaded here.
        if (!AppConfig.welcomeEnabled) activity.loadHomeUrl();
    }
}
