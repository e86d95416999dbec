package common;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

import core.ContentInfoBuilder;

/**
 * A value with an int tag. Built from a clip and a source it is a content builder, whose value is
 * the androidx builder.
 */
public final class TaggedValue implements ContentInfoBuilder {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    /**
     * The source is kept as the tag as well, so tag always equals the source given to the builder.
     */
    public TaggedValue(ClipData clip, int source) {
        this(source, new ContentInfoCompat.Builder(clip, source));
    }

    /**
     * These methods need value to be a ContentInfoCompat.Builder; any other value from the (tag,
     * value) form throws ClassCastException.
     */
    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfoCompat.Builder) value).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfoCompat.Builder) value).setExtras(extras);
    }

    @Override
    public ContentInfoCompat build() {
        return ((ContentInfoCompat.Builder) value).build();
    }
}
