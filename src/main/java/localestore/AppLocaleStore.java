/*
 * Opens AppCompat's locale record file in app-private storage, walks it with an XML pull parser
 * and returns the application_locales attribute of the first locales element.
 */
package localestore;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Reads the app locales that AppCompat keeps in a private file below API 33.
 */
public final class AppLocaleStore {
    public static final String FILE_NAME = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    /**
     * The stored tags, such as "fr,en-US"; empty when nothing is stored.
     */
    public static String getStoredTag(Context context) {
        // Try-with-resources closes the stream on every return path, including the early return
        // inside the loop.
        try (FileInputStream input = context.openFileInput(FILE_NAME)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("locales")) {
                    String tags = parser.getAttributeValue(null, "application_locales");
                    return tags == null ? "" : tags;
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file means no locales were ever stored, so empty is returned without
            // logging.
            return "";
        } catch (Exception e) {
            // Any other read or parse failure is logged and falls through to the same empty
            // result.
            Log.w("AppLocaleStore", "Reading the stored app locales failed", e);
        }
        // Also reached when the document ends without a locales element.
        return "";
    }
}
