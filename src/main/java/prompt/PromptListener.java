/*
 * Dialog button listener that reruns AppConfig.checkPrompt with the stored activity, prompt URL
 * and key, whichever button was pressed.
 */
package prompt;

import android.content.DialogInterface;

import app.browser2.BrowserActivity;
import config.AppConfig;

public final class PromptListener implements DialogInterface.OnClickListener {
    private final BrowserActivity activity;
    private final String promptUrl;
    private final String promptKey;

    public PromptListener(BrowserActivity activity, String promptUrl, String promptKey) {
        this.activity = activity;
        this.promptUrl = promptUrl;
        this.promptKey = promptKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppConfig.checkPrompt(activity, promptUrl, promptKey);
    }
}
