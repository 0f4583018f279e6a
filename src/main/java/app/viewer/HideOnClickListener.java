/*
 * On click, hides the activity's welcome view and loads the home URL, unless
 * AppConfig.welcomeEnabled is set and the listener was built without force. Mode 0 and every other
 * mode run the same steps, so mode does not change the result.
 */
package app.viewer;

import android.view.View;

import app.browser2.BrowserActivity;
import config.AppConfig;

public final class HideOnClickListener implements View.OnClickListener {
    public final int mode;
    public final BrowserActivity owner;
    public final boolean force;

    public HideOnClickListener(BrowserActivity activity, boolean force, int mode) {
        this.mode = mode;
        this.owner = activity;
        this.force = force;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Example: with welcomeEnabled true and force false, the click does nothing; with
                // force true, the view is hidden and the home URL loaded whatever the setting.
                if (!AppConfig.welcomeEnabled || this.force) {
                    owner.welcomeLawView.setVisibility(View.GONE);
                    owner.loadHomeUrl();
                }
                return;
            }
            default: {
                if (!AppConfig.welcomeEnabled || this.force) {
                    owner.welcomeLawView.setVisibility(View.GONE);
                    owner.loadHomeUrl();
                }
            }
        }
    }
}
