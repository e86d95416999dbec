package themes;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context wrapped with a theme overlay, remembering which one.
 */
public final class ThemedContext extends ContextThemeWrapper {
    /**
     * The overlay given to the wrapper, kept readable for callers.
     */
    public final int themeResId;

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
