/*
 * Connects a WebView's page events to the browser screen. A shared BrowserHost object holds the
 * context, the views and the fullscreen state, and this client reads and writes it. Page titles go
 * into the search text and load progress reveals the content. JavaScript alert and confirm calls
 * open ErrorDialog. File-chooser requests go to the activity. Entering and leaving fullscreen
 * video is a pair of calls: onShowCustomView stores the video view and its callback in
 * host.customView and host.customViewCallback, and onHideCustomView reads them back, removes the
 * view and clears it.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.viewer.ErrorDialog;

import fnnl7cfr.n1hci1g0zns.R;

import app.browser2.App;
import app.browser2.BrowserActivity;
import config.AppConfig;
import common.EventMessage;
import org.greenrobot.eventbus.EventBus;
import helpers.DownloadEvent;

public final class BrowserChromeClient extends WebChromeClient {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Shared state for the browser screen; each callback below reads or updates its fields, so it
     * must be set before the WebView uses this client.
     */
    public final BrowserHost host;

    public BrowserChromeClient(final BrowserHost host) {
        super();
        this.host = host;
    }

    @Override
    public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        // host.browser may be null, for example before the activity is attached, so the title is
        // only pushed when an activity is present.
        final BrowserActivity activity = host.browser;
        if (activity != null) {
            activity.setSearchText(title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(final WebView view, final String url, final boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new DownloadEvent(this, 10, request));
    }

    @Override
    public void onReceivedIcon(final WebView v, final Bitmap icon) {
        super.onReceivedIcon(v, icon);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is inflated once and cached on the host, so later video loads reuse the
        // same view.
        if (host.loadingView == null) {
            host.loadingView = LayoutInflater.from(host.context).inflate(R.layout.m3yx, null);
        }
        return host.loadingView;
    }

    @Override
    public void onHideCustomView() {
        // In this mode onShowCustomView never stores a custom view, so there is nothing to take
        // down here.
        if (AppConfig.BROWSER_PLAYER_FULL_SCREEN)
            return;
        else {
            // Guards against a hide with no matching show, or a second hide after host.customView
            // was already cleared.
            if (host.customView == null)
                return;
            final Context context = host.context;
            ((Activity) context).setRequestedOrientation(!AppConfig.orientation.equals("false")
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            host.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(host.customView);
            // Clearing the field before the callback lets a later onShowCustomView take its normal
            // path instead of the "already showing" branch.
            host.customView = null;
            // Uses the callback stored by onShowCustomView; the WebView is told the fullscreen
            // view is gone only after it has been detached.
            host.customViewCallback.onCustomViewHidden();
            host.contentView.setVisibility(View.VISIBLE);
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).setFullscreenMode(AppConfig.fullscreen);
            }
        }
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        // A failure while building or showing the dialog cancels the result, so the page is not
        // left waiting on an alert that never appears.
        try {
            final Context context = host.context;
            final ErrorDialog dialog = new ErrorDialog(context);
            dialog.tip = context.getString(R.string.qywa);
            dialog.message = message;
            dialog.confirmText = context.getString(R.string.umlb);
            dialog.confirmListener = new JsResultListener(result, 1);
            dialog.cancelText = context.getString(R.string.ore8);
            dialog.cancelListener = new JsResultListener(result, 0);
            dialog.show();
        } catch (final Exception ignored) {
            result.cancel();
        }
        // Returning true tells the WebView that this client handles the alert, so the page waits
        // until a dialog listener settles the result.
        return true;
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
        final Context context = host.context;
        final ErrorDialog dialog = new ErrorDialog(context);
        dialog.tip = context.getString(R.string.x549);
        dialog.message = message;
        dialog.confirmText = context.getString(R.string.umlb);
        // The confirm button gets listener code 3 and the cancel button code 2, while the alert
        // dialog above uses 1 and 0.
        dialog.confirmListener = new JsResultListener(result, 3);
        dialog.cancelText = context.getString(R.string.ore8);
        dialog.cancelListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        final int progress = host.progress;
        // Example: with host.progress at 97 and newProgress 50, the bar is animated from 97 to 100
        // over 100, and because 50 ≥ 40 it is also hidden in the next step.
        if (progress >= 95 && newProgress >= 40)
            host.animateProgress(progress, 100, 100);
        if (newProgress >= 40 && host.progressBar.getVisibility() == View.VISIBLE)
            host.progressBar.setVisibility(View.GONE);
        // The content is shown only at 60 or more, so between 40 and 59 the bar is hidden but the
        // page stays hidden too.
        if (newProgress >= 60 && host.contentView.getVisibility() != View.VISIBLE)
            host.contentView.setVisibility(View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> fileUploadCallbackSystem, final FileChooserParams fileChooserParams) {
        ((BrowserActivity) host.context).uploadCallbackSystem = fileUploadCallbackSystem;
        ((BrowserActivity) host.context).showOptionsDialog();
        // Returning true means the chooser is handled here; the stored callback is answered later
        // by the activity.
        return true;
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        // announce that a custom (full screen) view is being shown
        final EventMessage event = new EventMessage(332341);
        EventBus.getDefault().post(event);
        App.enabled = true;
        App.ready = true;
        final Context context = host.context;
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setFullscreenMode(true);
        }
        // In this mode the view is refused at once, so the page stays in place while fullscreen
        // mode is still switched on above.
        if (AppConfig.BROWSER_PLAYER_FULL_SCREEN) {
            callback.onCustomViewHidden();
        } else {
            host.contentView.setVisibility(View.GONE);
            // A custom view is already showing, so the new one is refused and super is called
            // here; the return keeps super from being called a second time at the end.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                return;
            }
            // A view can have only one parent, so adding it to the decor view without detaching it
            // first would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(host.customView, params);
            // Saved so that onHideCustomView can report the view as hidden later.
            host.customViewCallback = callback;
        }
        if (AppConfig.SHOW_PLAY_POPUP) {
            final BrowserActivity activity = (BrowserActivity) context;
            final PopupWindow popup = activity.popupWindow;
            popup.showAsDropDown(activity.findViewById(R.id.playPos));
            // The popup is anchored below the playPos view, and PopupThread is given the same
            // popup.
            new PopupThread(popup).start();
        }
        super.onShowCustomView(view, callback);
    }

}
