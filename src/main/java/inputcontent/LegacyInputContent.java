/*
 * Plain holder for the same three values that PlatformInputContent hands to InputContentInfo, kept
 * in final fields and not in a platform object.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

// Input content of a platform older than 25
public final class LegacyInputContent {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public LegacyInputContent(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
