package compat;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A delegate bound to a context; it registers itself when made.
 */
public final class ActivityContextHolder extends LocaleRegistry {
    public final Context context;

    public ActivityContextHolder(Context context) {
        this.context = context;
        // Only a weak reference is added, so registering does not keep this holder alive.
        activeDelegates.add(new WeakReference<>(this));
    }
}
