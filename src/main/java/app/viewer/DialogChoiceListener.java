/*
 * Handles dialog buttons and list items, with the action code deciding the outcome. The outcomes
 * are opening a settings screen, dismissing only, re-requesting storage permissions, starting a
 * file pick for an upload, ignoring the click, or finishing the activity. For code 3 the tapped
 * item index selects camera capture, a categorised picker, or a picker for any type. Each result
 * returns to the activity under request code 11 or 10000.
 */
package app.viewer;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser2.BrowserActivity;
import app.browser2.StringDecryptor;
import permission.PermissionRequester;
import ui.ToastUtils;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    private final int action;
    private final BrowserActivity activity;

    public DialogChoiceListener(BrowserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();

                String settingsAction = StringDecryptor.decrypt("");
                activity.startActivity(new Intent(settingsAction));

                break;
            case 1:
                dialog.dismiss();

                break;
            case 2:
                dialog.dismiss();

                PermissionRequester.requestPermissions(activity, BrowserActivity.storagePermissions);

                break;
            case 3:
                // Item 0 captures into a new file in the app's files directory. The name starts
                // with the current time in milliseconds, so each capture gets a fresh name.
                if (which == 0) {
                    File file = new File(activity.getFilesDir(), System.currentTimeMillis() + StringDecryptor.decrypt(""));
                    // If the file is absent, its parent directories are created. If a file with
                    // that name already exists, it is deleted first.
                    if (!file.exists())
                        file.getParentFile().mkdirs();
                    else if (file.exists()) {
                        file.delete();
                    }
                    try {
                        Intent intent = new Intent(StringDecryptor.decrypt(""));
                        String name = activity.getPackageName() + StringDecryptor.decrypt("");
                        // The content URI is stored on the activity so that the code handling
                        // request 11 can locate the captured file.
                        activity.cameraUri = FileProvider.getUriForFile(activity, name, file);
                        intent.putExtra(StringDecryptor.decrypt(""), activity.cameraUri);
                        activity.startActivityForResult(intent, 11);
                    } catch (Exception e) {
                        ToastUtils.show(activity, e.getMessage());
                        activity.clearUploadCallbacks();
                    }
                } else if (which == 1) {
                    String chooserTitle = StringDecryptor.decrypt("");
                    Intent intent = new Intent(StringDecryptor.decrypt(""));
                    intent.addCategory(StringDecryptor.decrypt(""));
                    intent.setType(StringDecryptor.decrypt(""));
                    activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 10000);
                } else if (which == 2) {
                    String chooserTitle = StringDecryptor.decrypt("");
                    Intent intent = new Intent(StringDecryptor.decrypt(""));
                    intent.setType("*/*");
                    activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 10000);
                }
                break;
            case 4:
                break;
            // Any code other than 0 to 4 finishes the activity.
            default:
                activity.finish();
                break;
        }
    }
}
