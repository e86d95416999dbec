package ui.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.vallerex.offlinemdm.R;

import themes.ThemedContext;

/**
 * Applies a theme overlay named by view attributes to a context, and adds the theme set on the tag
 * on top of it.
 */
public abstract class ThemeContextHelper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] styleAttrs = {R.attr.materialThemeOverlay};

    /**
     * Wraps the context with the theme overlay given by the attributes, if there is one.
     */
    public static Context createThemedContext(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes
    ) {
        // Check whether an overlay is set and whether the context already carries it.
        final boolean alreadyWrapped;
        final int themeId;
        {
            // The overlay id is read with the default style attribute and resource, so it can come
            // from a style as well as from the tag.
            final var ta = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
            themeId = ta.getResourceId(0, 0);
            ta.recycle();

            // Passing an already themed context down again returns it as is instead of nesting a
            // second wrapper with the same overlay.
            alreadyWrapped = context instanceof ThemedContext cc && cc.themeResId == themeId;
        }

        // Without an overlay, or when it is already applied, the context is used as it is.
        if (themeId == 0 || alreadyWrapped) {
            return context;
        }

        // Otherwise wrap the context with the overlay and apply the theme set on the tag on top.
        final var t = new ThemedContext(context, themeId);
        {
            final var ta = context.obtainStyledAttributes(attrs, themeAttrs);
            // A nonzero first entry wins; the second attribute is read only as the fallback.
            var styleResId = ta.getResourceId(0, 0);
            {
                // Falls back to the second theme attribute.
                final var fallbackResId = ta.getResourceId(1, 0);
                if (styleResId == 0) {
                    styleResId = fallbackResId;
                }
            }
            ta.recycle();

            if (styleResId != 0) {
                // Passing true lets values from the tag's theme override those already set by the
                // overlay.
                t.getTheme().applyStyle(styleResId, true);
            }
        }
        return t;
    }
}
