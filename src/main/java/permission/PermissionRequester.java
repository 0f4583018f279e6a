/*
 * Thin wrappers over the platform permission check, which returns a granted or denied code, and
 * the Activity request, which always uses request code 1.
 */
package permission;

import android.app.Activity;
import android.content.Context;

public final class PermissionRequester {

    public static int hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
