/*
 * Static helpers. One shows a toast, one offers text to other apps through an ACTION_SEND chooser
 * of type text/plain, and one stores cookies for a url in the platform CookieManager.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import ui.ToastUtils;

public final class ShareUtils {

    public static void showToast(Context context, String text) {
        ToastUtils.show(context, text);
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's heading to the system.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void saveCookies(String url, String cookies) {
        CookieManager.getInstance().setCookie(url, cookies);
    }
}
