/*
 * Checks startup work under Robolectric. A frame callback must later run the baseline profile
 * install. An install request must pick its header, look up assets and log results. A background
 * task must hand the locales stored in a file to the system once. Results are read from the log
 * captured for the tag oMDM_ProfileResultHolder and from the shadowed LocaleManager and
 * PackageManager.
 */
package app.profileinstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.LocaleList;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import compat.LocaleRegistry;
import localestore.AppLocaleStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {
    /**
     * Robolectric's application, used by the tests and by the store helper to reach the files
     * directory, assets and system services.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void frameCallbackInstallsTheProfileAfterTheDelay() throws Exception {
        // Calls the frame callback directly with a frame time of 0, instead of waiting for a real
        // Choreographer frame.
        new StartupDelayCallback(new ProfileInstallerInitializer(), context).doFrame(0);
        // Advances the paused main looper's clock by six seconds, so work posted with a delay up
        // to that length runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The install runs on its own worker thread.
        for (int i = 0; i < 100 && !logged("Profile install result: "); i++) {
            // At most 100 waits of 50 ms give the worker about 5 seconds of real time to log. The
            // loop stops as soon as the line appears.
            Thread.sleep(50);
        }
        // Passes whatever result code the install reports; it fails only if no result was logged
        // in that window.
        assertTrue(logged("Profile install result: "));
    }

    @Test
    public void requestPicksTheHeaderOpensAssetsAndPostsResults() throws Exception {
        ProfileInstallRequest request = new ProfileInstallRequest(context.getAssets(), ProfileInstallConstants.DEFAULT_EXECUTOR, new ProfileResultHolder(),
                "baseline.prof", new File(context.getFilesDir(), "profile"));
        // The expected header is chosen when the request is built; under the SDK this test runs
        // on, it must equal HEADER_API31.
        assertArrayEquals(ProfileInstallConstants.HEADER_API31, request.expectedHeader);
        // A missing asset yields null rather than an exception, so callers must check the stream
        // before reading it.
        assertNull(request.openAssetStream(context.getAssets(), "dexopt/missing.prof"));

        // Posting code 7 with data "done" must log the fixed prefix, then the code, a space and
        // the data, as the next assert matches.
        request.postResult(7, "done");
        assertTrue(logged("Profile install result: 7 done"));
    }

    @Test
    public void storedLocalesAreHandedToTheSystemOnce() throws Exception {
        store("fr");
        new BackgroundTask(context, 2).run();
        LocaleManager locales = context.getSystemService(LocaleManager.class);
        assertEquals(LocaleList.forLanguageTags("fr"), locales.getApplicationLocales());
        // The holder service is named by a string and checked through the shadowed PackageManager;
        // the first run must leave it enabled.
        ComponentName service = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(service));
        assertTrue(LocaleRegistry.initialized);

        // A new BackgroundTask with de stored must not replace fr. State left by the first run,
        // not the task object, stops the second handover.
        store("de");
        new BackgroundTask(context, 2).run();
        assertEquals(LocaleList.forLanguageTags("fr"), locales.getApplicationLocales());
    }

    /**
     * Scans the captured log lines for the tag and matches by prefix, so any code or message after
     * the given start counts.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("oMDM_ProfileResultHolder").stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private void store(String tags) throws Exception {
        // Overwrites the locale file with MODE_PRIVATE, replacing any earlier content.
        try (FileOutputStream out = context.openFileOutput(AppLocaleStore.FILE_NAME, Context.MODE_PRIVATE)) {
            // Writes a one-element XML document whose application_locales attribute holds the
            // given language tags, encoded as UTF-8.
            out.write(("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><locales application_locales=\"" + tags + "\" />").getBytes("UTF-8"));
        }
    }
}
