/*
 * Getters for a content payload: its ContentInfo, clip, source and flags.
 */
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSource {
    ContentInfo getContentInfo();

    ClipData getClip();

    int getSource();

    int getFlags();
}
