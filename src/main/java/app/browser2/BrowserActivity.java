/*
 * Hosts a configurable browser shell in which the view in currentView decides whether each call
 * goes to x5WebView or to systemWebView; almost every method repeats that instanceof check.
 * onCreate reads AppConfig flags to set up the window, the toolbar listeners, an optional notice,
 * a download, a prompt check and a welcome or agreement screen, then posts message 1 to
 * delayHandler. loadHomeUrl later builds the home address and loads it once the website container
 * is shown. File-upload callbacks are stored in fields until onActivityResult or
 * handleFileChooserResult hands them a result and clears them. The static fields startTime and
 * App.ready are shared with the back-key handling in onKeyDown, onBackPressed and handleBackExit.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.viewer.ActionClickListener;
import app.viewer.ActionCountdownTimer;
import app.viewer.CancelListener;
import app.viewer.DialogChoiceListener;
import app.viewer.EnterKeyListener;
import app.viewer.ErrorDialog;
import app.viewer.HideOnClickListener;

import prompt.PromptListener;

import dialog.AlertBuilder;
import dialog.AlertParams;
import dialog.CustomDialog;
import dialog.DelayHandler;

import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import download.DownloadTask;
import common.EventMessage;
import common.NoticeNegativeListener;
import common.NoticePositiveListener;
import common.PrefsCache;
import common.ShareUtils;

import shell.app.R;

import helpers.DownloadEvent;
import helpers.SearchFocusListener;
import helpers.SearchTextWatcher;
import helpers.TouchListener;

import permission.PermissionRequester;

import browser.shell.main.view.ExtendedWebView;
import browser.shell.main.webview.SystemWebView;
import browser.shell.main.webview.X5WebView;

import loader.UrlLoader;

import config.AppConfig;

import statusbar.StatusBarUtils;

import compat.WindowHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * x5内核的webview
 */
public class BrowserActivity extends Activity {

    /**
     * Static, so it is set once when the class loads and keeps its value across activity
     * instances. handleBackExit uses it as the time of the last exit hint; the first back press
     * after more than 2000 ms resets it.
     */
    public static long startTime = System.currentTimeMillis();

    /**
     * Shares the application-wide main-thread handler rather than creating one per activity.
     */
    public final Handler handler = App.mainHandler;
    public static final String[] storagePermissions = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
    /**
     * 家
     */
    public ImageButton homeButton;
    /**
     * 退出
     */
    public ImageButton exitButton;
    /**
     * 前进
     */
    public ImageButton forwardButton;
    /**
     * 后退
     */
    public ImageButton backButton;
    /**
     * 更多
     */
    public ImageButton moreButton;
    /**
     * 输入框
     */
    public EditText searchText;
    /**
     * Rebuilt on every loadHomeUrl call; an entry is picked, then the query parameter and the
     * device hash are appended.
     */
    public String homeUrl = "";
    /**
     * 这是QR码（二维码）的图标
     */
    public ImageView qrCodeIcon;
    /**
     * Shown or hidden by onCreate depending on the agreement state and AppConfig.showCountdown;
     * its click hides the welcome screen through a HideOnClickListener.
     */
    public TextView countdownView;//Counter down
    public WebView welcomeWebView;
    public FrameLayout welcomeLawView;
    public BrowserActivity activity;
    public ViewGroup welcomeContainer;
    public View downloadView;
    /**
     * Set in onCreate from the launching intent's data; when present, loadHomeUrl loads it instead
     * of homeUrl. It stays null if the intent has no data or the data is not a valid URL.
     */
    public URL initialUrl;//Launching webpage by specified url
    public FrameLayout websiteFrame;
    public LinearLayout websiteContainer;
    public X5WebView x5WebView;
    public SystemWebView systemWebView;
    /**
     * Holds the active web view. An ExtendedWebView instance means the x5WebView engine is in use;
     * any other value means systemWebView. A null value makes loadUrl do nothing.
     */
    public ViewGroup currentView;// 当前的webview
    public ProgressBar progressBar = null; // 网页的进度条
    /**
     * Single-Uri callback for the X5 engine; camera and file-chooser results use it only when
     * uploadCallbackX5 is null.
     */
    public ValueCallback uploadCallback;// 上传图片的监听
    public ValueCallback uploadCallbackX5;// 上传图片的监听
    /**
     * Platform WebView callback. It expects a Uri array, or null to report that the chooser was
     * cancelled.
     */
    public android.webkit.ValueCallback uploadCallbackSystem;
    /**
     * Delivered to the pending upload callback when a request with code 11 returns RESULT_OK.
     */
    public Uri cameraUri;
    public PopupWindow popupWindow;//选中框
    public TextView downloadInfoLabel;
    public Button downloadAddButton;
    public Button downloadPauseButton;
    public Button downloadCancelButton;
    public CustomDialog permissionDialog;
    /**
     * Reset to false at the start of each checkStoragePermission call, and updated by
     * onRequestPermissionsResult for request code 1.
     */
    public boolean permissionGranted = false;
    /**
     * Bound to this activity; onDestroy removes its pending messages so none run after the
     * activity is gone.
     */
    public final DelayHandler delayHandler = new DelayHandler(this);


    /**
     * Requests runtime permissions only when permission requests are enabled and the SDK level is
     * above LOLLIPOP. AppConfig.permissionFlags must split on commas into exactly four entries, or
     * nothing is requested. Each entry is read with Boolean.parseBoolean, so only a
     * case-insensitive "true" enables a group. For "true,false,false,true", the first group adds
     * two names and the fourth adds two more, so four names are requested together.
     */
    public final void requestRuntimePermissions() {
        //Init UMeng
        if (!AppConfig.umengAppKey.equals("")) {
            // Starts the analytics SDK only when an app key is configured; this runs before and
            // apart from the permission flags.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        if (AppConfig.permissionRequestEnabled) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                String[] permissionFlags = AppConfig.permissionFlags.split(",");
                boolean needPermission = false;
                List<String> perms = new ArrayList<>();
                if (permissionFlags.length == 4) {
                    boolean perm1 = Boolean.parseBoolean(permissionFlags[0]);
                    boolean perm2 = Boolean.parseBoolean(permissionFlags[1]);
                    boolean perm3 = Boolean.parseBoolean(permissionFlags[2]);
                    boolean perm4 = Boolean.parseBoolean(permissionFlags[3]);
                    if (perm1) {
                        String strPerm1 = StringDecryptor.decrypt("");
                        String strPerm2 = StringDecryptor.decrypt("");
                        if (PermissionRequester.hasPermission(this, strPerm1) != PackageManager.PERMISSION_GRANTED || PermissionRequester.hasPermission(this,strPerm2) != PackageManager.PERMISSION_GRANTED) {
                            // Once any checked permission is missing, needPermission stays true
                            // through every later group, because each later condition ORs it in.
                            needPermission = true;
                        }
                        // Names are added whether or not they are already granted, so a single
                        // request covers every enabled group once any one of them is missing.
                        perms.add(strPerm1);
                        perms.add(strPerm2);
                    }

                    if (perm2) {
                        String strPerm3 = StringDecryptor.decrypt("");
                        if (needPermission || PermissionRequester.hasPermission(this, strPerm3) != PackageManager.PERMISSION_GRANTED
                        ) {
                            needPermission = true;
                        }
                        perms.add(strPerm3);
                    }
                    if (perm3) {
                        String strPerm4 = StringDecryptor.decrypt("");
                        if (needPermission || PermissionRequester.hasPermission(this, strPerm4) != PackageManager.PERMISSION_GRANTED
                        ) {
                            needPermission = true;
                        }
                        perms.add(strPerm4);
                    }
                    if (perm4) {
                        String strPerm6 = StringDecryptor.decrypt("");
                        String strPerm5 = StringDecryptor.decrypt("");
                        if (needPermission
                                || PermissionRequester.hasPermission(this, strPerm5) != PackageManager.PERMISSION_GRANTED
                                || PermissionRequester.hasPermission(this, strPerm6) != PackageManager.PERMISSION_GRANTED
                        ) {
                            needPermission = true;
                        }
                        perms.add(strPerm5);
                        perms.add(strPerm6);
                    }
                }
                // No dialog is shown when every enabled permission is already granted, or when no
                // group is enabled.
                if (needPermission) {
                    PermissionRequester.requestPermissions(this, perms.toArray(new String[0]));
                }
            }
        }
    }


    /**
     * Requires the layout from onCreate to be set already, since it looks the bar up by id. The
     * range is fixed at 0 to 100. A failure while loading the custom drawable is ignored and the
     * default drawable stays.
     */
    public final void initProgressBar() {
        progressBar = findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        try {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.knib));
        } catch (Exception e) {}
    }


    /**
     * Returns true when this method has taken care of the URL, and false when the caller should
     * let the web view load it. With loading disabled it shows a toast and returns false.
     */
    public final boolean loadUrlIfAllowed(Activity act, String url) {
        //check if url loading is allowed
        if (!AppConfig.urlLoadingEnabled) {
            ShareUtils.showToast(act, act.getString(R.string.fqgh));
            return false;
        }
        // URLs with this prefix never reach the network check. A toast is shown, and a nested
        // prefix match posts a script built around the URL to the current view as a DownloadEvent
        // with code 7.
        if (url.startsWith(StringDecryptor.decrypt(""))) {
            String caption = act.getString(R.string.p2nb);
            ShareUtils.showToast(BrowserActivity.this, caption);
            if (url.startsWith(StringDecryptor.decrypt(""))) {
                String cap = StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("");
                String script = StringDecryptor.decrypt("") + cap;
                currentView.post(new DownloadEvent(BrowserActivity.this, 7, script));
            }
            return true;
        }
        // Opens a blocking GET connection and inspects only the response headers. Any exception,
        // including a network failure, makes the method return false.
        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("GET");
            Map<String, List<String>> headers = connection.getHeaderFields();

            List<String> locationHeaders = headers.get(StringDecryptor.decrypt(""));
            // Without this header the URL is left to the web view.
            if (locationHeaders == null) {
                return false;
            }
            // Matches against the header list's toString form, so the text is searched across
            // every value of the header.
            boolean toBrowser = locationHeaders.toString().contains(StringDecryptor.decrypt(""));
            if (toBrowser) {
                return false;// Client can handle, so browser will load it;
            }
            /* Fetch and save cookies */
            List<String> cookieHeaders = headers.get(StringDecryptor.decrypt(""));
            // Cookies are saved only when the response carries this header; they are stored as the
            // list's toString text, keyed by the original URL.
            if (cookieHeaders != null) {
                String cookies = cookieHeaders.toString();
                ShareUtils.saveCookies(url, cookies);//Save cookies
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) connection.disconnect();
        }
        // Only reached when the header exists and does not match. A UrlLoader with mode 3 then
        // handles the URL, run directly on the main thread or posted there from any other thread.
        UrlLoader task = new UrlLoader(BrowserActivity.this, act, url, 3);
        if (App.mainThreadId == android.os.Process.myTid()) task.run();
        else App.mainHandler.post(task);
        return true;
    }


    /**
     * Requires websiteContainer, welcomeContainer and the current web view to be set up first,
     * since it shows one container, loads a page and hides the other.
     */
    public final void loadHomeUrl() {
        homeUrl = AppConfig.homeUrls;
        // A comma-separated list picks one entry at random on each call. For "a.com,b.com",
        // nextInt(2) chooses index 0 or 1.
        if (homeUrl.contains(",")) {//For load-balance
            String[] homeUrlArray = homeUrl.split(",");
            homeUrl = homeUrlArray[new Random().nextInt(homeUrlArray.length)];
        }
        // Uses "&" when the chosen URL already has a query string, so the extra parameter is
        // appended to it instead of starting a second query.
        String separator = homeUrl.contains("?") ? "&" : "?";
        homeUrl += separator + StringDecryptor.decrypt("");

        // Append a short hash of the device id
        String ss1 = Settings.Secure.getString(getContentResolver(), StringDecryptor.decrypt(""));
        // The hashed input is a secure-settings value, then the package name, then Build.SERIAL,
        // in that order.
        ss1 += getPackageName();
        ss1 += Build.SERIAL;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] inputByteArray = ss1.getBytes();
            messageDigest.update(inputByteArray);
            byte[] resultByteArray = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            // Hex-encodes each byte as two lowercase digits. Byte 0x0A gives "a", padded to "0a";
            // byte -1 masked with 0xFF gives 255, which is "ff".
            for (int i = 0; i < resultByteArray.length; i++) {
                int v = resultByteArray[i] & 0xFF;
                String s = Integer.toHexString(v);
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
            }
            ss1 = sb.toString();
            // Keeps only the first 10 hex characters, that is 5 bytes of the digest.
            ss1 = ss1.substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        homeUrl += ss1;

        websiteContainer.setVisibility(View.VISIBLE);
        // A URL from the launching intent takes precedence over the home URL that was just built.
        loadUrl(initialUrl == null ? homeUrl: initialUrl.toString());
        welcomeContainer.setVisibility(View.GONE);
    }

    /**
     * Sends the URL to whichever engine currentView represents, then gives it focus. Any exception
     * is swallowed, so a failed load is silent.
     */
    public final void loadUrl(String url) {
        try {
            if (currentView == null) return;
            if (currentView instanceof ExtendedWebView) {
                x5WebView.loadUrl(url);
            } else {
                systemWebView.loadUrl(url);
            }
            currentView.requestFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Parses the URL as an intent URI and clears its component, its selector and every URI-grant
     * flag, so the intent is matched only by resolution among browsable activities.
     */
    public static void openExternalUri(BrowserActivity activity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // When nothing can handle the parsed intent, it is replaced with a plain intent whose
            // action and data come from the URL. Which of the two forms is built depends on
            // whether the URL contains a given string.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                if (url.contains(StringDecryptor.decrypt(""))) {
                    intent = new Intent(StringDecryptor.decrypt(""));
                    intent.setData(Uri.parse(url));
                } else {
                    intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(url));
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any parse or launch failure is logged and dropped, so the caller gets no signal.
            Log.e("==", e.getMessage());
        }
    }

    /**
     * True when the URL starts with any of the four prefixes. The activity argument is not used.
     */
    public static boolean isSpecialScheme(BrowserActivity activity, String url) {
        return url.startsWith(StringDecryptor.decrypt(""))
            || url.startsWith(StringDecryptor.decrypt(""))
            || url.startsWith(StringDecryptor.decrypt(""))
            || url.startsWith(StringDecryptor.decrypt(""));
    }

    /**
     * Looks for an installed activity that matches a query intent and whose application label,
     * lowercased in the root locale, contains one of three strings. The first such activity is
     * launched directly with the URL.
     */
    public static void openInBrowser(BrowserActivity activity, String url) {
        PackageManager packageManager = activity.getPackageManager();
        Intent queryIntent = new Intent(StringDecryptor.decrypt(""), null);
        queryIntent.addCategory(StringDecryptor.decrypt(""));
        List<ResolveInfo> list = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String action = StringDecryptor.decrypt("");
        if (list != null && list.size() > 0) {
            // Prefer an installed app whose label matches a known browser
            for (ResolveInfo info : list) {
                String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
                        .toLowerCase(Locale.ROOT);
                if (!label.contains(StringDecryptor.decrypt(""))
                        && !label.contains(StringDecryptor.decrypt(""))
                        && !label.contains(StringDecryptor.decrypt(""))) {
                    // Skips apps whose label matches none of the three strings.
                    continue;
                }
                Intent browserIntent = new Intent();
                browserIntent.setAction(action);
                browserIntent.setData(Uri.parse(url));
                ActivityInfo activityInfo = info.activityInfo;
                browserIntent.setClassName(activityInfo.packageName, activityInfo.name);
                activity.startActivity(browserIntent);
                return;
            }
        }
        // Fallback when no listed activity matched: a chooser opens only if some activity can
        // resolve the view intent, and otherwise nothing happens.
        Intent viewIntent = new Intent();
        viewIntent.setAction(action);
        viewIntent.setData(Uri.parse(url));
        if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
            viewIntent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(viewIntent, activity.getString(R.string.o6n3)));
        }
    }

    /**
     * Full hides the search bar and the bottom bar (each only if enabled in AppConfig) and the
     * progress bar, and restores them when false. setFlags with the same mask sets or clears only
     * FLAG_FULLSCREEN.
     */
    public final void setFullscreenMode(boolean Full) {
        int fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (AppConfig.showSearchBar) {
            View topbar = findViewById(R.id.topSearchBar);
            topbar.setVisibility(Full ? View.GONE : View.VISIBLE);
        }
        if (AppConfig.showBottomBar) {
            View bottombar = findViewById(R.id.bottomNavigateBar);
            bottombar.setVisibility(Full ? View.GONE : View.VISIBLE);
        }
        findViewById(R.id.progressBar1).setVisibility(Full ? View.GONE : View.VISIBLE);

        activity.getWindow().setFlags(Full ? fullscreenFlag : 0, fullscreenFlag);
    }

    /**
     * Always shows the URL in the search box; a URL containing any of four strings also makes the
     * web view load a fixed address.
     */
    public final void setSearchText(String url) {
        searchText.setText(url);
        if (url.contains(StringDecryptor.decrypt("")) || url.contains(
            StringDecryptor.decrypt("")
        ) || url.contains(StringDecryptor.decrypt("")) || url.contains(
            StringDecryptor.decrypt(""))) {
            loadUrl(StringDecryptor.decrypt(""));
        }
    }


    /**
     * Shows a three-item list (download, share, browser) after AppConfig.showOptions has run. The
     * item index goes to a DialogChoiceListener with mode 3, and cancelling goes to
     * CancelListener.
     */
    public final void showOptionsDialog() {
        AppConfig.showOptions(this);
        String down = getString(R.string.spaa);
        String share = getString(R.string.hfop);
        String browser = getString(R.string.uyey);

        final String[] loginOptions = {down, share, browser};
        AlertBuilder builder = new AlertBuilder(this);
        DialogChoiceListener listener = new DialogChoiceListener(this, 3);
        AlertParams params = builder.params;
        params.items = loginOptions;
        params.itemsListener = listener;
        params.cancelListener = new CancelListener(this);
        builder.create().show();
    }

    /**
     * EventBus delivers these on the main thread, so loadUrl and the timer start run there. The
     * two codes are tested separately, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(EventMessage event) {
        // The payload must be a String URL; any other type throws a ClassCastException.
        if (event.what == 33221) {
            loadUrl((String) event.payload);
        }
        if (event.what == 332341) {
            // Starts a 1500 ms timer ticking every 500 ms, with mode 1.
            new ActionCountdownTimer(BrowserActivity.this, 1500L, 500L, 1).start();
        }
    }

    /**
     * The isRegistered check keeps a second call from registering this subscriber twice, which
     * EventBus rejects with an exception.
     */
    private void registerEventBus() {
        EventBus buslocal = EventBus.getDefault();
        {
            boolean bus = buslocal.isRegistered(this);
            if (!bus) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Fades the back and forward buttons to alpha 120 (out of 255) when the active engine cannot
     * move in that direction, and restores 255 when it can.
     */
    public final void updateNavButtons() {
        if (currentView instanceof ExtendedWebView) {
            if (x5WebView.canGoBack()) backButton.setAlpha(255);
            else backButton.setAlpha(120);
            if (x5WebView.canGoForward()) forwardButton.setAlpha(255);
            else forwardButton.setAlpha(120);
        } else {
            if (systemWebView.canGoBack()) backButton.setAlpha(255);
            else backButton.setAlpha(120);
            if (systemWebView.canGoForward()) forwardButton.setAlpha(255);
            else forwardButton.setAlpha(120);
        }
    }

    /**
     * Returns true only when storage access is already available. Otherwise it shows a dialog and
     * returns false, and any later grant arrives through the dialog listeners or
     * onRequestPermissionsResult. An open permissionDialog is dismissed first, so at most one
     * stays open.
     */
    public final boolean checkStoragePermission() {
        permissionGranted = false;
        // On Android R and above, access is judged by all-files access. The dialog then gets a
        // positive button (listener mode 1) and a negative one (mode 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                permissionGranted = true;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                AlertBuilder alertBuilder = new AlertBuilder(this);
                AlertParams params = alertBuilder.params;
                params.title = params.context.getText(R.string.dyi3);
                params.message = params.context.getText(R.string.hl6b);
                params.positiveButtonText = params.context.getText(R.string.ore8);
                params.positiveButtonListener = new DialogChoiceListener(this, 1);
                alertBuilder.setNegativeButton(new DialogChoiceListener(this, 0));
                permissionDialog = alertBuilder.create();
                permissionDialog.show();
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                   || PermissionRequester.hasPermission(this, StringDecryptor.decrypt("")) == PackageManager.PERMISSION_GRANTED
            ) {
            // At or below M no runtime check is made and access counts as granted. Above M the
            // result depends on a single permission.
            permissionGranted = true;
        } else {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
            AlertBuilder alertBuilder = new AlertBuilder(this);
            AlertParams params = alertBuilder.params;
            params.title = params.context.getText(R.string.dyi3);
            params.message = params.context.getText(R.string.hl6b);
            // This branch offers only a negative button, with listener mode 2.
            alertBuilder.setNegativeButton(new DialogChoiceListener(this, 2));
            permissionDialog = alertBuilder.create();
            permissionDialog.show();
        }

        return permissionGranted;
    }

    /**
     * Does nothing unless the X5 view exists and has its extension loaded. It then passes a bundle
     * of two booleans and one integer to a named extension method.
     */
    public final void invokeX5Misc() {
        if (x5WebView != null && x5WebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean(StringDecryptor.decrypt(""), true);
            data.putBoolean(StringDecryptor.decrypt(""), false);
            data.putInt(StringDecryptor.decrypt(""), 2);
            x5WebView.getX5WebViewExtension().invokeMiscMethod(StringDecryptor.decrypt(""), data);
        }
    }

    /**
     * Without an exit dialog, a second back press within 2000 ms of the last hint ends the
     * process; otherwise a toast is shown and the timer reset. Because startTime starts at
     * class-load time, a press within two seconds of loading also exits at once.
     */
    public final void handleBackExit() {
        if (!AppConfig.exitDialogEnabled) {
            if (System.currentTimeMillis() - startTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.zt70), Toast.LENGTH_SHORT).show();
                startTime = System.currentTimeMillis();
            } else {
                finish();
                // Calls System.exit after finish, so the whole process ends and not just this
                // activity.
                System.exit(0);
            }
            return;
        }
        //To show a dialog confirmation
        ErrorDialog dlg = new ErrorDialog(this);
        dlg.tip = activity.getString(R.string.dyi3);
        dlg.message = getString(R.string.txsq);
        String text1 = activity.getString(R.string.umlb);
        DialogChoiceListener listener1 = new DialogChoiceListener(this, 5);
        dlg.confirmText = text1;
        dlg.confirmListener = listener1;
        String text2 = getString(R.string.r6m6);
        DialogChoiceListener listener2 = new DialogChoiceListener(this, 4);
        dlg.cancelText = text2;
        dlg.cancelListener = listener2;
        dlg.show();
    }

    /**
     * Passing null to a pending web view file callback reports that nothing was chosen; the web
     * view expects an answer before it opens a new chooser. Each callback is set to null right
     * after, so it is answered at most once.
     */
    public final void clearUploadCallbacks() {
        if (currentView instanceof ExtendedWebView) {
            if (uploadCallbackX5 != null) {
                uploadCallbackX5.onReceiveValue(null);
                uploadCallbackX5 = null;
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        } else {
            if (uploadCallbackSystem != null) {
                uploadCallbackSystem.onReceiveValue(null);
                uploadCallbackSystem = null;
            }
        }
    }

    /**
     * Request 11 delivers cameraUri and request 10000 passes chooser results on. A cancelled
     * result first answers every pending callback with null, so the 10000 branch then finds
     * nothing and returns.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("==", StringDecryptor.decrypt("") + requestCode + StringDecryptor.decrypt("") + resultCode + StringDecryptor.decrypt("") + intent);
        if (resultCode == RESULT_OK) {
            if (currentView instanceof ExtendedWebView) {
                if (requestCode == 0) {
                    //nothing to do now
                } else if (requestCode == 11) {
                    if (uploadCallbackX5 != null) {
                        // The X5 array callback takes precedence; the single-Uri callback gets
                        // cameraUri only if it is the only one pending.
                        uploadCallbackX5.onReceiveValue(new Uri[]{cameraUri});
                        uploadCallbackX5 = null;
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(cameraUri);
                        uploadCallback = null;
                    }
                }
            } else {
                if (requestCode == 0) {
                    //nothing to do now
                } else if (requestCode == 11) {
                    if (uploadCallbackSystem != null) {
                        uploadCallbackSystem.onReceiveValue(new Uri[]{cameraUri});
                        uploadCallbackSystem = null;
                    }
                }
            }

        } else if (resultCode == RESULT_CANCELED) {
            clearUploadCallbacks();
        }
        // Runs after the result-code handling above, so for request 10000 any callbacks still
        // pending are answered here.
        if (requestCode == 10000) {
            if (currentView instanceof ExtendedWebView) {
                // For the X5 engine, when only the single-Uri callback is pending, it gets the
                // intent's data Uri, or null if the result was not OK. It returns early without
                // calling handleFileChooserResult.
                if (uploadCallback == null && uploadCallbackX5 == null) return;
                Uri uri = null;
                if (intent != null && resultCode == RESULT_OK) {
                    uri = intent.getData();
                }
                if (uploadCallbackX5 == null) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    }
                    return;
                }
            } else {
                // The system engine only checks that its callback is still pending before handing
                // off to handleFileChooserResult.
                if (uploadCallbackSystem == null) return;
                Uri uri = null;
                if (intent != null && resultCode == RESULT_OK) {
                    uri = intent.getData();
                }
                if (uploadCallbackSystem == null) return;
            }
            handleFileChooserResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Answers the array callback of the active engine for request 10000 only. A result other than
     * OK, or a null intent, gives a null array. Multiple selections fill an array from ClipData,
     * for example three picked files give three Uris.
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (currentView instanceof ExtendedWebView) {
            if (requestCode != 10000 || null == uploadCallbackX5) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the intent also has a data string, it replaces the ClipData array with
                    // a single Uri, so data takes precedence over the multi-selection.
                    if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Called even when results is null, so the page learns that the selection ended
            // without a file.
            uploadCallbackX5.onReceiveValue(results);
            uploadCallbackX5 = null;
        } else {
            if (requestCode != 10000 || null == uploadCallbackSystem) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // Same rule as the X5 branch: the data string wins over ClipData.
                    if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadCallbackSystem.onReceiveValue(results);
            uploadCallbackSystem = null;
        }
    }


    /**
     * Calls only the default handling; nothing in the activity is rebuilt on a configuration
     * change.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Reads AppConfig to set up the window, content and listeners, then starts optional notice,
     * download and prompt flows and finally the welcome or agreement screen. The early finish for
     * brought-to-front intents and the return when the welcome screen is off both skip the steps
     * after them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (AppConfig.fullscreen) {
            int sdkInt = Build.VERSION.SDK_INT;
            // With fullscreen on, layout is allowed to extend past the screen decorations, and
            // from P on the cutout mode is applied before the attributes are written back.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (sdkInt >= Build.VERSION_CODES.P) {//Notch support
                WindowHelper.applyCutoutMode(lp);
            }
            getWindow().setAttributes(lp);
        }
        if (!"".equals(AppConfig.statusBarColor)) {
            // Color.parseColor throws IllegalArgumentException for malformed text, so any
            // non-empty configured color must be a valid color string.
            int color = Color.parseColor(AppConfig.statusBarColor);
            StatusBarUtils.applyStatusBarColor(this, color);
        }
        //Fix orientation
        if (!"".equals(AppConfig.orientation)) {
            // Only the exact string "true" gives portrait; any other non-empty value gives
            // landscape.
            boolean vertical = "true".equals(AppConfig.orientation);
            setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        int flags = getIntent().getFlags();
        boolean broughtToFront = (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        // An intent that merely brings an existing task to the front closes this new instance
        // immediately, so the instance already running stays in use.
        if (broughtToFront) {
            finish();
            return;
        }
        Hashtable prefsValues = PrefsCache.values;
        String privacyKey = StringDecryptor.decrypt("");
        // Agreement counts as given only when the cached value is exactly "true"; a missing key
        // means not agreed. With the welcome screen disabled, agreement is assumed.
        String privacyAccepted = prefsValues.containsKey(privacyKey) ? (String) prefsValues.get(privacyKey) : "false";
        boolean agreed = privacyAccepted.equals("true");
        if (!AppConfig.welcomeEnabled) agreed = true;
        // Runtime permissions are requested here only after agreement; otherwise they are not
        // requested during this onCreate.
        if (agreed) requestRuntimePermissions();

        setContentView(R.layout.y2n2);

        // The popup holds two options whose clicks map to ActionClickListener modes 3 and 6;
        // tapping outside closes it.
        View rootView = getLayoutInflater().inflate(R.layout.wect, null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        rootView.findViewById(R.id.tv_landVideo).setOnClickListener(new ActionClickListener(this, 3));
        rootView.findViewById(R.id.tv_portVideo).setOnClickListener(new ActionClickListener(this, 6));

        registerEventBus();//Register it here
        Intent intent = getIntent();
        // A launching intent without data makes getData() null, and the resulting exception is
        // ignored, so initialUrl stays null.
        if (intent != null) {
            try {
                initialUrl = new URL(intent.getData().toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        try {
            // Parses the legacy string SDK field; any parse failure is ignored and hardware
            // acceleration is not requested.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        welcomeContainer = findViewById(R.id.divWelcome);
        websiteContainer = findViewById(R.id.divWebsite);
        // Without screenshot permission, FLAG_SECURE blocks screenshots and screen recording of
        // this window.
        if (!AppConfig.allowScreenshots) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        backButton = findViewById(R.id.btnBack1);
        forwardButton = findViewById(R.id.btnForward1);
        exitButton = findViewById(R.id.btnExit1);
        homeButton = findViewById(R.id.btnHome1);
        searchText = findViewById(R.id.search_text);
        moreButton = findViewById(R.id.btnMore);
        qrCodeIcon = findViewById(R.id.QR_code_icon);
        findViewById(R.id.topSearchBar).setVisibility(AppConfig.showSearchBar ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottomNavigateBar).setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.GONE);
        // Each toolbar button maps to a numbered ActionClickListener mode: 4 back, 5 forward, 7
        // more, 8 home, 9 exit, 10 QR icon.
        backButton.setOnClickListener(new ActionClickListener(activity, 4));
        forwardButton.setOnClickListener(new ActionClickListener(activity, 5));
        searchText.setOnKeyListener(new EnterKeyListener(activity));
        moreButton.setOnClickListener(new ActionClickListener(activity, 7));
        searchText.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        searchText.addTextChangedListener(new SearchTextWatcher(this, 1));
        homeButton.setOnClickListener(new ActionClickListener(activity, 8));
        exitButton.setOnClickListener(new ActionClickListener(activity, 9));
        qrCodeIcon.setOnClickListener(new ActionClickListener(activity, 10));

        // Posts message 1 to run 10 ms later, after onCreate has returned.
        delayHandler.sendEmptyMessageDelayed(1, 10);

        if (AppConfig.noticeEnabled) {
            String message = AppConfig.noticeMessage;
            String url = AppConfig.noticeUrl;
            boolean cancelable = AppConfig.noticeCancelable;
            // Cancelable only affects this dialog through the explicit call below; the negative
            // listener also receives it.
            AlertDialog noticeDialog = new AlertDialog.Builder(BrowserActivity.this)
                    .setTitle(getString(R.string.dyi3))
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.ore8), new NoticeNegativeListener(cancelable))
                    .setPositiveButton(getString(R.string.umlb), new NoticePositiveListener(this,url))
                    .create();
            if (!cancelable) noticeDialog.setCancelable(false);
            noticeDialog.show();
        }

        if (AppConfig.downloadEnabled) {
            String downloadUrl = AppConfig.downloadUrl;
            boolean autoOpen = AppConfig.downloadAutoOpen;
            // On SDK levels above LOLLIPOP, a missing storage permission is requested, but the
            // download thread starts without waiting for the result.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//Check storage permission
                String permName = StringDecryptor.decrypt("");
                if (PermissionRequester.hasPermission(this, permName) != PackageManager.PERMISSION_GRANTED) {
                    String[] storage_permissions = new String[]{StringDecryptor.decrypt(""), permName};
                    PermissionRequester.requestPermissions(this, storage_permissions);
                }
            }
            DownloadTask downTask = new DownloadTask(this, downloadUrl, autoOpen);
            new Thread(downTask).start();
        }

        if (AppConfig.promptEnabled) {
            String promptUrl = AppConfig.promptUrl;
            String promptKey = AppConfig.promptKey;
            // Reads the activity's private preferences (mode 0) for a stored expiry date.
            SharedPreferences preferences = getPreferences(0);
            String expiryKey = StringDecryptor.decrypt("");
            boolean expired = false;
            if (!preferences.getString(expiryKey, "").equals("")) {
                // The stored text is parsed with the Date(String) constructor; a date at or before
                // now shows a non-cancelable dialog whose only button goes to PromptListener, and
                // marks the check expired.
                if (new Date(getPreferences(0).getString(expiryKey, "")).compareTo(new Date()) <= 0) {
                    AlertDialog expiredDialog = new AlertDialog.Builder(this).create();
                    expiredDialog.setMessage(StringDecryptor.decrypt(""));
                    expiredDialog.setTitle(StringDecryptor.decrypt(""));
                    expiredDialog.setCancelable(false);
                    PromptListener promptListener = new PromptListener(this, promptUrl, promptKey);
                    expiredDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecryptor.decrypt(""), promptListener);
                    expiredDialog.show();
                    expired = true;
                } else {
                    // A future expiry only shows a long toast with the formatted date.
                    String expiryDate = new SimpleDateFormat(StringDecryptor.decrypt(""))
                            .format(new Date(getPreferences(0).getString(expiryKey, "")));
                    Toast.makeText(this, StringDecryptor.decrypt("") + expiryDate + StringDecryptor.decrypt(""),
                            Toast.LENGTH_LONG).show();
                }
            }
            // Calls checkPrompt unless expired, whenever the first stored value is not "true" or
            // the second does not equal the device code from AppConfig.
            if (!expired && (!getPreferences(0).getString(StringDecryptor.decrypt(""), "").equals("true")
                    || !getPreferences(0).getString(StringDecryptor.decrypt(""), "").equals(AppConfig.getDeviceCode(this)))) {
                AppConfig.checkPrompt(this, promptUrl, promptKey);
            }
        }

        // Shown only when the welcome screen is enabled; loadHomeUrl hides it later.
        welcomeContainer.setVisibility(AppConfig.welcomeEnabled ? View.VISIBLE : View.GONE);
        EditText etSearchText = new EditText(this);
        // A detached EditText that is never added to the layout; only its touch listener is set.
        etSearchText.setOnTouchListener(new TouchListener(1, this));

        downloadInfoLabel = findViewById(R.id.mSingleDownloadInfoLabel);
        downloadAddButton = findViewById(R.id.mSingleDownloadAddBtn);
        downloadPauseButton = findViewById(R.id.mSingleDownloadPauseBtn);
        downloadCancelButton = findViewById(R.id.mSingleDownloadCancelBtn);
        downloadView = findViewById(R.id.divDownload);
        if (!AppConfig.allowScreenshots) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // With the welcome screen disabled, setup ends here and none of the agreement or countdown
        // views are wired.
        if (!AppConfig.welcomeEnabled) return;
        RelativeLayout rlAdd = findViewById(R.id.rl_add);
        ImageView imageView = findViewById(R.id.iv_welcome);
        welcomeWebView = findViewById(R.id.wazg);
        welcomeLawView = findViewById(R.id.iv_Law);

        TextView tvDisagree = findViewById(R.id.tv_disagree);
        TextView tvAgree = findViewById(R.id.tv_agree);
        websiteFrame = findViewById(R.id.frmWebsite);
        countdownView = findViewById(R.id.counterDown);
        // When agreement is given or not required, the legal panel is hidden. If it is required
        // but the cached agreement key is not "true", the activity starts a fresh instance of
        // itself and finishes.
        if (agreed || !AppConfig.requireAgreement) {
            if (welcomeLawView != null) welcomeLawView.setVisibility(View.GONE);
            if (AppConfig.requireAgreement) {
                Hashtable agreementValues = PrefsCache.values;
                String agreementKey = StringDecryptor.decrypt("");
                String prefsString = agreementValues.containsKey(agreementKey) ? (String) agreementValues.get(agreementKey) : "false";
                boolean hasAgreed = prefsString.equals("true");
                if (!hasAgreed) {//Not agreed yet, restart the activity
                    startActivity(new Intent(this, BrowserActivity.class));
                    finish();
                }
            }
        } else {
            // When agreement is still needed, the countdown is hidden and the legal panel is
            // shown, waiting for the agree or disagree click (modes 12 and 11).
            if (countdownView != null) countdownView.setVisibility(View.GONE);
            if (welcomeLawView != null) welcomeLawView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_disagree).setOnClickListener(new ActionClickListener(activity, 11));
        findViewById(R.id.tv_agree).setOnClickListener(new ActionClickListener(activity, 12));

        // Both hide listeners receive the agreement state from this onCreate, with modes 0 and 1.
        findViewById(R.id.iv_welcome).setOnClickListener(new HideOnClickListener(activity, agreed, 0));
        findViewById(R.id.counterDown).setOnClickListener(new HideOnClickListener(activity, agreed, 1));
        findViewById(R.id.linkLaws).setOnClickListener(new ActionClickListener(activity, 13));
        findViewById(R.id.linkPrivate).setOnClickListener(new ActionClickListener(activity, 14));
        findViewById(R.id.btnCloseWeb).setOnClickListener(new ActionClickListener(activity, 0));

        countdownView.setVisibility(View.GONE);
        // The 3000 ms timer ticking every 1000 ms starts only when no agreement is pending; the
        // countdown label is visible only if configured.
        if (!AppConfig.requireAgreement || agreed) {
            countdownView.setVisibility(AppConfig.showCountdown ? View.VISIBLE : View.GONE);

            long millis = 3000;
            new ActionCountdownTimer(this, millis, 1000, 0).start();
        }
    }


    /**
     * Unregisters from EventBus and drops pending delayHandler messages before destroying the
     * active engine's view, so no later event or message reaches a destroyed activity.
     */
    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);
        if (currentView != null) {
            if (currentView instanceof ExtendedWebView) {
                x5WebView.destroy();
            } else {
                systemWebView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // App.ready gates the custom handling; once it is false, every key takes the default path.
        if (!App.ready) return super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (App.ready) {
                // Cleared on the first back press it handles, so only that press restores the
                // orientation and fullscreen state; later presses reach onBackPressed through the
                // default handling.
                App.ready = false;
                //Fix orientation
                if (!"".equals(AppConfig.orientation)) {
                    boolean vertical = "true".equals(AppConfig.orientation);
                    setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                setFullscreenMode(AppConfig.fullscreen);
                // When back navigation in the page is disabled, the key falls through to the
                // default behaviour after the state is restored.
                if (!AppConfig.backWebEnabled) return super.onKeyDown(keyCode, event);
                if (currentView instanceof ExtendedWebView) {
                    if (currentView != null && x5WebView.canGoBack()) {
                        x5WebView.goBack();
                        // Refreshes the button alpha after navigating back, on JELLY_BEAN and
                        // above only.
                        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) updateNavButtons();
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                } else {
                    if (currentView != null && systemWebView.canGoBack()) {
                        systemWebView.goBack();
                        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) updateNavButtons();
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the new intent's data URL only when an engine is already active and the intent carries
     * data; other new intents are ignored.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        if (intent!=null && currentView!=null && intent.getData()!=null) {
            loadUrl(intent.getData().toString());
        }
    }

    /**
     * Navigates the page back when the active engine has history, and otherwise runs the exit
     * logic in handleBackExit.
     */
    @Override
    public final void onBackPressed() {
        if (currentView instanceof ExtendedWebView) {
            if (currentView != null && x5WebView.canGoBack()) x5WebView.goBack();
            else handleBackExit();
        } else {
            if (currentView != null && systemWebView.canGoBack()) systemWebView.goBack();
            else handleBackExit();
        }
    }

    /**
     * Only the default lifecycle handling; the web views are not paused here.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Request 1 records only the first permission's result. Request 100 repeats the QR icon action
     * (mode 10) once the first permission is granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ActionClickListener(this, 10).onClick(qrCodeIcon);
        }
    }

}
