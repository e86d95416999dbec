package app.profileinstaller;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;

/**
 * Profile version headers and the hand-over to androidx's profile installer.
 */
public final class ProfileInstallConstants {
    /** Profile format written from API 31. */
    public static final byte[] HEADER_API31 = {'0', '1', '5', 0};
    /** Profile format written on API 29 and 30. */
    public static final byte[] HEADER_API29_30 = {'0', '1', '0', 0};
    /** Runs the callbacks on the installer's own thread. */
    public static final Executor DEFAULT_EXECUTOR = Runnable::run;

    /**
     * Writes the app's baseline profile; the results and the compressed-profile diagnostic reach
     * the callback. The public installer API writes only when needed, so forceWrite has no path to
     * take.
     */
    public static void install(Context context, final ProfileCallback callback, Executor executor, boolean forceWrite) {
        // Diagnostics and results are dispatched through the given executor; with DEFAULT_EXECUTOR
        // they run on the installer's own thread.
        ProfileInstaller.writeProfile(context, executor, new ProfileInstaller.DiagnosticsCallback() {
            @Override
            public void onDiagnosticReceived(int code, Object data) {
                // Every other diagnostic code is dropped; only the compressed-profile one reaches
                // the callback.
                if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) {
                    callback.onCompressedUnsupported();
                }
            }

            @Override
            public void onResultReceived(int code, Object data) {
                // Every result code is passed on unfiltered, with its data.
                callback.onResult(code, data);
            }
        });
    }
}
