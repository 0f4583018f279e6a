/*
 * Settings shared by the whole app, held as mutable static fields that other code reads and writes
 * directly. homeUrls and promptUrl are read once at class load from the environment variables
 * WEBSHELL_HOME and WEBSHELL_PROMPT, with localhost defaults. The static helpers format byte
 * sizes, test permissions and derive a stable device code. They also open the dialog for the
 * activation code.
 */
package config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import java.util.Locale;
import java.util.UUID;

import app.browser2.BrowserActivity;
import permission.PermissionRequester;
import prompt.ActivationRequest;
import shell.app.R;

/**
 * The app's settings.
 */
public final class AppConfig {
    /**
     * Set by App.onCreate; it is null before that runs.
     */
    public static Context appContext;

    public static String umengAppKey = "";
    public static boolean permissionRequestEnabled = false;
    /**
     * Four comma-separated flags held in one string.
     */
    public static String permissionFlags = "false,false,false,false";
    public static boolean urlLoadingEnabled = false;
    /**
     * Read only once, when the class loads; a change to the environment afterwards has no effect.
     */
    public static String homeUrls = System.getenv().getOrDefault("WEBSHELL_HOME", "http://localhost:8080/");
    public static boolean showSearchBar = true;
    public static boolean showBottomBar = true;
    public static boolean exitDialogEnabled = false;
    public static boolean fullscreen = false;
    public static String statusBarColor = "";
    public static String orientation = "";
    public static boolean welcomeEnabled = false;
    public static boolean allowScreenshots = true;
    public static boolean noticeEnabled = false;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = false;
    public static boolean downloadEnabled = false;
    public static String downloadUrl = "";
    public static boolean downloadAutoOpen = false;
    public static boolean promptEnabled = false;
    public static String promptUrl = System.getenv().getOrDefault("WEBSHELL_PROMPT", "http://localhost:8081/");
    public static String promptKey = "";
    public static boolean requireAgreement = false;
    public static boolean showCountdown = false;
    public static boolean backWebEnabled = false;
    public static String barColor = "";
    public static String injectedScript = "";
    public static boolean useDefaultScript = false;
    public static boolean appendSuffix = false;
    public static String excludedKeywords = "";
    public static boolean BROWSER_PLAYER_FULL_SCREEN = false;
    public static boolean SHOW_PLAY_POPUP = false;

    public static String formatSize(long size) {
        if (size < 1024) {
            // Sizes under 1024 stay in bytes, so 1023 gives "1023 B".
            return size + " B";
        }
        // unit is the floor of log base 1024 and picks the prefix: for 1536 it is 1, and 1536 /
        // 1024 = 1.5 gives "1.5 KB".
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (PermissionRequester.hasPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Before the file options, make sure that storage may be used
    public static void showOptions(BrowserActivity activity) {
        activity.checkStoragePermission();
    }

    public static String getDeviceCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A name-based UUID of the Android id joined with the package name, so the same device and
        // package always give the same code.
        return UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString();
    }

    // Asks for the activation code and sends it, with the key and the device code, to the activation server
    public static void checkPrompt(BrowserActivity activity, String promptUrl, String promptKey) {
        EditText codeInput = new EditText(activity);
        // The dialog cannot be cancelled and has only a positive button. It therefore stays open
        // until that button is pressed, and ActivationRequest then reads the code from codeInput.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dyi3))
                .setView(codeInput)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.umlb), new ActivationRequest(activity, promptUrl, promptKey, codeInput))
                .show();
    }
}
