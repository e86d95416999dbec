package core;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Builds the content that an IME commits, for ContentInserter.
 */
public interface ContentInfoBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    /**
     * Call after the setters; TaggedValue applies them at once, ContentInfoBuilderImpl only here.
     */
    ContentInfoCompat build();
}
