package compat;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Application locales on a LocaleManager (API 33), taken as an Object so older code can hold it.
 */
public final class LocaleManagerHelper {
    /**
     * The argument must be a LocaleManager, which needs API 33; anything else throws
     * ClassCastException.
     */
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
