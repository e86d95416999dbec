package compat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import localelist.LocaleListCompat;

/**
 * The registered locale delegates, held weakly, and the app-locale state shared by them.
 */
public abstract class LocaleRegistry {
    /**
     * Cleared references stay in the list; readers skip them.
     */
    public static final ArrayList<WeakReference<LocaleRegistry>> activeDelegates = new ArrayList<>();
    /**
     * May be null; BackgroundTask treats null as the empty list.
     */
    public static LocaleListCompat requestedLocales;
    public static boolean initialized;
}
