package core;

import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Hands content to a view's receivers.
 */
public final class ContentInserter {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    /**
     * Returns what the view did not consume, or null when it took everything.
     */
    public static ContentInfoCompat insert(View view, ContentInfoCompat payload) {
        // The view's receive-content listener, if any, sees the payload before the view's own
        // default handling.
        return ViewCompat.performReceiveContent(view, payload);
    }
}
