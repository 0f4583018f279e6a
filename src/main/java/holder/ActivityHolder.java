/*
 * Holds one Activity reference, set once at construction.
 */
package holder;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity owner;

    public ActivityHolder(Activity owner) {
        this.owner = owner;
    }
}
