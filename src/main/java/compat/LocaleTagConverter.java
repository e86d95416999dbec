/*
 * Parses comma-separated language tags, such as "fr,en-US", into a platform LocaleList.
 */
package compat;

import android.os.LocaleList;

public final class LocaleTagConverter {
    public static LocaleList forLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
