/*
 * Wraps a platform LocaleList through a LocaleListWrapper; EMPTY is one shared instance holding
 * the platform's empty list.
 */
package localelist;

import android.os.LocaleList;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListWrapper(LocaleList.getEmptyLocaleList()));
    public final LocaleListWrapper wrapper;

    public LocaleListCompat(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
