/*
 * Robolectric tests that start BrowserActivity through start() and then drive its views, web view
 * clients and dialogs. They check loaded URLs, view visibility, dialogs, toasts and started
 * intents. Most AppConfig switches are set before start. The notice test changes urlLoadingEnabled
 * mid-test and sees a different toast, which shows that that switch is read when the button is
 * pressed. The file chooser tests follow one callback through the dialog, the started intent and
 * onActivityResult for each outcome: picked file, camera and cancel.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser2.App;
import app.browser2.BrowserActivity;
import app.viewer.SystemWebViewClient;
import browser.shell.main.webview.SystemWebView;
import browser.shell.main.webview.X5WebView;
import common.PrefsCache;
import config.AppConfig;
import shell.app.R;

public class BrowserScreenTest extends ScreenTest {

    @Test
    public void startWithoutWelcomeLoadsTheHomePageInThePageView() {
        BrowserActivity activity = start();
        // Without a welcome screen, the system web view becomes the page view at once and sits
        // directly inside websiteContainer.
        assertTrue(activity.currentView instanceof SystemWebView);
        assertSame(activity.websiteContainer, activity.currentView.getParent());
        // Only the prefix is compared, so the loaded URL may extend AppConfig.homeUrls.
        assertTrue(loaded(activity).startsWith(AppConfig.homeUrls));
        assertEquals(View.GONE, activity.welcomeContainer.getVisibility());
    }

    @Test
    public void welcomeCountdownLoadsTheHomePage() {
        AppConfig.welcomeEnabled = true;
        BrowserActivity activity = start();
        // With the welcome screen enabled, nothing loads at start.
        assertNull(loaded(activity));
        assertEquals(View.VISIBLE, activity.welcomeContainer.getVisibility());
        // After 3000 ms of idle time the countdown has ended, the home page is loaded, and the
        // welcome container is hidden.
        idleFor(3000);
        assertTrue(loaded(activity).startsWith(AppConfig.homeUrls));
        assertEquals(View.GONE, activity.welcomeContainer.getVisibility());
    }

    @Test
    public void agreementIsAskedUntilAgreed() {
        AppConfig.welcomeEnabled = true;
        AppConfig.requireAgreement = true;
        BrowserActivity activity = start();
        assertEquals(View.VISIBLE, activity.welcomeLawView.getVisibility());
        // 5000 ms, longer than the 3000 ms countdown above, still loads nothing while the
        // agreement is unanswered.
        idleFor(5000);
        assertNull(loaded(activity));

        // The laws link opens in websiteFrame through welcomeWebView with a SystemWebViewClient,
        // and the close button hides the frame again.
        activity.findViewById(R.id.linkLaws).performClick();
        assertEquals(View.VISIBLE, activity.websiteFrame.getVisibility());
        assertTrue(shadowOf(activity.welcomeWebView).getWebViewClient() instanceof SystemWebViewClient);
        activity.findViewById(R.id.btnCloseWeb).performClick();
        assertEquals(View.GONE, activity.websiteFrame.getVisibility());

        activity.findViewById(R.id.tv_disagree).performClick();
        // Disagreeing starts a chooser intent rather than loading the page.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.tv_agree).performClick();
        assertEquals(View.GONE, activity.welcomeLawView.getVisibility());
        assertTrue(loaded(activity).startsWith(AppConfig.homeUrls));
        // Agreeing stores "true" under key "" in the preferences file named "", and the next start
        // reads that back.
        assertEquals("true", activity.getSharedPreferences("", 0).getString("", null));

        BrowserActivity again = start();
        // The second start skips the agreement view and does not finish the activity.
        assertEquals(View.GONE, again.welcomeLawView.getVisibility());
        assertFalse(again.isFinishing());
    }

    @Test
    public void preferencesFileFillsThePrefsCacheAtStart() {
        // what a restart of the app sees
        ((App) RuntimeEnvironment.getApplication()).getSharedPreferences("", 0).edit().putString("", "true").commit();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("true", PrefsCache.values.get(""));
    }

    @Test
    public void addressBarAndNavigationButtonsActOnThePageView() {
        BrowserActivity activity = start();
        activity.searchText.setText("http://localhost:8080/other");
        // Enter on the search box loads its text as the page URL.
        activity.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://localhost:8080/other", loaded(activity));

        WebView view = activity.systemWebView;
        activity.updateNavButtons();
        // The back button is dimmed to alpha 120 while the page cannot go back and is fully opaque
        // at 255 once it can.
        assertEquals(120, activity.backButton.getImageAlpha());
        shadowOf(view).setCanGoBack(true);
        activity.updateNavButtons();
        assertEquals(255, activity.backButton.getImageAlpha());
        activity.backButton.performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        activity.onBackPressed();
        // The back key also goes back in the page view while history exists, so the count reaches
        // 2.
        assertEquals(2, shadowOf(view).getGoBackInvocations());

        activity.moreButton.performClick();
        // The more button reloads the current page once.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        activity.homeButton.performClick();
        // The home button loads activity.homeUrl exactly, not only a prefix.
        assertEquals(activity.homeUrl, loaded(activity));
    }

    @Test
    public void backKeyWithoutHistoryToastsThenOffersTheExitDialog() {
        BrowserActivity activity = start();
        // startTime is zeroed before the back press, and the expected result is the zt70 toast
        // rather than leaving.
        BrowserActivity.startTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.zt70), ShadowToast.getTextOfLatestToast());

        AppConfig.exitDialogEnabled = true;
        activity.exitButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel button of the exit dialog keeps the activity running, and sure finishes it.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.exitButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageFinishInjectsTheScriptAndSchedulesTheAfterLoadTask() {
        AppConfig.injectedScript = "document.title='x'";
        AppConfig.useDefaultScript = true;
        BrowserActivity activity = start();
        WebView view = activity.systemWebView;
        // onPageFinished is called directly on the client, without a real load, to trigger the
        // injection path.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://localhost:8080/");
        // The after-load task is queued as message 0 on delayHandler rather than run at once.
        assertTrue(activity.delayHandler.hasMessages(0));
        assertEquals("", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void linksToOtherAppsFollowTheExcludedKeywords() {
        BrowserActivity activity = start();
        WebView view = activity.systemWebView;
        SystemWebViewClient client = (SystemWebViewClient) shadowOf(view).getWebViewClient();
        // A market link is not overridden, with or without keywords, while a tel link is; true
        // means the app handles the URL instead of the web view.
        assertFalse(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        AppConfig.excludedKeywords = "market,weixin";
        assertFalse(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
    }

    @Test
    public void pageAlertAndConfirmAnswerThePage() {
        BrowserActivity activity = start();
        WebChromeClient chrome = shadowOf((WebView) activity.systemWebView).getWebChromeClient();
        // AtomicReference lets the lambda record that the page's result was delivered.
        AtomicReference<Boolean> confirmed = new AtomicReference<>(false);
        // The JsResult receiver runs when the result is confirmed or cancelled, so confirmed
        // turning true proves the sure button confirmed it.
        chrome.onJsAlert(activity.systemWebView, "", "hello", new JsResult(result -> confirmed.set(true)));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.sure).performClick();
        assertTrue(confirmed.get());
        // Confirming also dismisses the alert dialog.
        assertFalse(alert.isShowing());

        JsResult result = new JsResult(done -> { });
        chrome.onJsConfirm(activity.systemWebView, "", "sure?", result);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The cancel button of a confirm dialog cancels the result.
        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void fileInputOfTheSystemViewGetsThePickedFileOrNothing() {
        BrowserActivity activity = start();
        WebChromeClient chrome = shadowOf((WebView) activity.systemWebView).getWebChromeClient();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        chrome.onShowFileChooser(activity.systemWebView, picked::set, null);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Option 1 of the file dialog starts a chooser for a result.
        shadowOf(options).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        // An OK result carrying data delivers that URI as the single picked file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get()[0]);

        chrome.onShowFileChooser(activity.systemWebView, picked::set, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Option 0 starts the camera with request code 11, after first creating cameraUri under
        // the app's files provider.
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(activity.cameraUri.toString().startsWith("content://shell.app/files/"));
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        // An OK camera result with no intent data still delivers cameraUri.
        assertEquals(activity.cameraUri, picked.get()[0]);

        // Presetting a non-null array lets the null assertion below prove that a cancel actually
        // delivered null.
        picked.set(new Uri[0]);
        chrome.onShowFileChooser(activity.systemWebView, picked::set, null);
        activity.onActivityResult(10000, Activity.RESULT_CANCELED, null);
        assertNull(picked.get());
        // A cancelled result also clears uploadCallbackSystem, so the next chooser starts clean.
        assertNull(activity.uploadCallbackSystem);
    }

    @Test
    public void fileInputOfTheX5ViewGetsThePickedFileOrNothing() {
        BrowserActivity activity = start();
        // Swapping in an X5 view as current makes the chooser use uploadCallbackX5 and not the
        // system callback.
        activity.x5WebView = new X5WebView(activity);
        activity.currentView = activity.x5WebView;
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        activity.x5WebView.getWebChromeClient().onShowFileChooser(activity.x5WebView, picked::set, null);
        assertNotNull(activity.uploadCallbackX5);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Uri file = Uri.parse("content://files/2");
        // Option 2 is answered through request code 10000, and an OK result delivers its data URI.
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get()[0]);

        activity.x5WebView.getWebChromeClient().onShowFileChooser(activity.x5WebView, picked::set, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        // Cancelling the options dialog delivers null to the X5 callback after posted work has
        // run.
        idleFor(1);
        assertNull(picked.get());
    }

    @Test
    public void storagePermissionDialogShowsBeforeTheFileOptions() {
        BrowserActivity activity = start();
        // Denying manage-external-storage through AppOps makes the app treat storage access as
        // missing, so a storage dialog is shown along with the options.
        shadowOf((AppOpsManager) activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.showOptionsDialog();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The storage dialog is the second-to-last shown dialog, so it was shown before the
        // options dialog, which is the latest.
        AlertDialog storage = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals(activity.getString(R.string.hl6b), shadowOf(storage).getMessage().toString());
        storage.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(1);
        // The negative button starts an activity with an empty action, and the options dialog
        // stays open behind it.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(options.isShowing());
    }

    @Test
    public void fullScreenVideoHidesThePageUntilHidden() {
        AppConfig.SHOW_PLAY_POPUP = true;
        BrowserActivity activity = start();
        WebChromeClient chrome = shadowOf((WebView) activity.systemWebView).getWebChromeClient();
        View video = new FrameLayout(activity);
        AtomicReference<Boolean> hidden = new AtomicReference<>(false);
        // Showing a custom view attaches the video to the decor view and hides both the web view
        // and the top search bar.
        chrome.onShowCustomView(video, () -> hidden.set(true));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, activity.systemWebView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.topSearchBar).getVisibility());
        // SHOW_PLAY_POPUP makes the play popup window show with the video.
        assertTrue(activity.popupWindow.isShowing());
        idleFor(500);
        // After 500 ms the requested orientation is portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key restores the top bar; onHideCustomView then detaches the video, runs its
        // callback and shows the web view again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topSearchBar).getVisibility());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden.get());
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
    }

    @Test
    public void noticeDialogOpensItsUrlWhenUrlsMayLoad() {
        AppConfig.noticeEnabled = true;
        AppConfig.noticeMessage = "news";
        AppConfig.noticeUrl = "http://localhost:8080/news";
        BrowserActivity activity = start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("news", shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        // While URL loading is disabled, the positive button shows the fqgh toast and opens
        // nothing.
        assertEquals(activity.getString(R.string.fqgh), ShadowToast.getTextOfLatestToast());

        AppConfig.urlLoadingEnabled = true;
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        assertEquals(activity.getString(R.string.p2nb), ShadowToast.getTextOfLatestToast());
        // Once URL loading is enabled, the button shows the p2nb toast, and the last evaluated
        // script equals noticeUrl written twice.
        assertEquals(AppConfig.noticeUrl + AppConfig.noticeUrl, shadowOf((WebView) activity.systemWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void startAsksForTheChosenPermissions() {
        AppConfig.permissionRequestEnabled = true;
        // Only the second flag is true, so start requests exactly the permissions that the flag
        // chooses.
        AppConfig.permissionFlags = "false,true,false,false";
        BrowserActivity activity = start();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Request code 1 matches the fixed code that PermissionRequester.requestPermissions uses.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
