/*
 * One click handler class serves many buttons of the browser activity. Each instance is built with
 * an action code, and onClick switches on that code. The actions hide panels, pause downloads,
 * lock the screen orientation, navigate whichever web view is current, open the camera, share, or
 * record that the welcome terms were accepted. All state it reads or changes lives in
 * BrowserActivity fields, so the activity's views must exist before a click arrives.
 */
package app.viewer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import webshell.app.R;

import java.util.Hashtable;

import browser.shell.main.view.ExtendedWebView;
import app.browser.core.camera.activity.CameraActivity;
import app.browser2.BrowserActivity;
import app.browser2.StringDecryptor;
import app.compat.CompatHelper;
import common.PrefsCache;
import common.ShareUtils;
import download.DownloadControl;
import config.AppConfig;

public final class ActionClickListener implements View.OnClickListener {
    private final BrowserActivity activity;
    private final int action;

    public ActionClickListener(BrowserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 13 have their own branches. Any other value, including a negative one, falls
        // to default, which does the same as 13.
        switch (action) {
            case 0:
                activity.websiteFrame.setVisibility(View.GONE);
                break;
            // Code 1 pauses every download and hides the download panel, while code 2 does the
            // same but leaves the panel visible. Both enable the add button and disable pause so
            // the buttons match the paused state.
            case 1:
                activity.downloadAddButton.setEnabled(true);
                activity.downloadPauseButton.setEnabled(false);
                DownloadControl.pauseAll();
                activity.downloadView.setVisibility(View.GONE);
                break;
            case 2:
                activity.downloadAddButton.setEnabled(true);
                activity.downloadPauseButton.setEnabled(false);
                DownloadControl.pauseAll();
                break;
            case 3:
                // Codes 3 and 6 are the matching pair that lock landscape and portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 4:
                // The type of the current view decides which engine navigates: an ExtendedWebView
                // means x5WebView, and anything else means systemWebView. Back and forward are
                // only attempted when history allows.
                if (activity.currentView instanceof ExtendedWebView) {
                    if (activity.currentView != null && activity.x5WebView.canGoBack())
                        activity.x5WebView.goBack();
                } else {
                    if (activity.currentView != null && activity.systemWebView.canGoBack())
                        activity.systemWebView.goBack();
                }
                break;
            case 5:
                if (activity.currentView instanceof ExtendedWebView) {
                    if (activity.currentView != null && activity.x5WebView.canGoForward())
                        activity.x5WebView.goForward();
                } else {
                    if (activity.currentView != null && activity.systemWebView.canGoForward())
                        activity.systemWebView.goForward();
                }
                break;
            case 6:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 7:
                if (activity.currentView instanceof ExtendedWebView) {
                    activity.x5WebView.reload();
                } else {
                    activity.systemWebView.reload();
                }
                break;
            case 8:
                // While no view is current, the home action does nothing.
                if (activity.currentView == null)
                    break;
                activity.loadUrl(activity.homeUrl);
                break;
            case 9:
                activity.handleBackExit();
                break;
            case 10:
                String permission = StringDecryptor.decrypt("");
                String[] permList = new String[]{permission};
                // Runtime permissions exist only from Android M. On older releases the check is
                // skipped and the camera probe runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!AppConfig.hasPermissions(activity, permList)) {
                        if ((activity != null && !AppConfig.hasPermissions(activity, permList))) {
                            CompatHelper.requestAppPermissions(activity, permList);
                        }
                        break; // the camera opens once the permission is granted
                    }
                }

                // The camera is probed by opening it and releasing it at once. If Camera.open
                // throws, the camera counts as unavailable and a toast is shown instead of
                // starting CameraActivity.
                boolean available = true;
                Camera c = null;
                try {
                    c = Camera.open();
                } catch (Exception ignored) {
                    available = false;
                }
                // The probe must release the camera so that CameraActivity can open it again.
                if (available && c != null)
                    c.release();
                if (available) {
                    activity.startActivity(new Intent(activity, CameraActivity.class));
                } else
                    Toast.makeText(activity, activity.getString(R.string.camera_unavailable), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                ShareUtils.share(activity, activity.getString(R.string.share_text));
                break;
            case 12:
                // Code 12 accepts the welcome terms: it hides the notice and then stores the
                // acceptance flag.
                activity.welcomeLawView.setVisibility(View.GONE);
                // The flag is written twice. The in-memory PrefsCache table lets later reads in
                // this process see it immediately, and SharedPreferences keeps it across restarts.
                Hashtable<String, String> settingTable = PrefsCache.values;

                String prefKey = StringDecryptor.decrypt("");

                settingTable.put(prefKey, "true");
                SharedPreferences mSharedPreference = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreference.edit();
                editor.putString(prefKey, "true");
                // commit writes synchronously, so the flag is stored before the home page loads
                // and runtime permissions are requested.
                editor.commit();

                activity.loadHomeUrl();
                activity.requestRuntimePermissions();
                break;
            // Code 13 and every unlisted code show the website frame and load a page into the
            // welcome web view. Code 0 hides that frame again.
            case 13:
                activity.websiteFrame.setVisibility(View.VISIBLE);
                activity.welcomeWebView.loadUrl(StringDecryptor.decrypt(""));
                break;
            default:
                activity.websiteFrame.setVisibility(View.VISIBLE);
                activity.welcomeWebView.loadUrl(StringDecryptor.decrypt(""));
                break;
        }
    }
}
