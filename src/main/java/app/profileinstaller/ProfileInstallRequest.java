package app.profileinstaller;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

/**
 * Holds the inputs and state for one profile install, with results delivered through the executor.
 */
public final class ProfileInstallRequest {
    public final ProfileCallback callback;
    /**
     * Starts false on every new request.
     */
    public boolean ready = false;
    /**
     * Null below API 29, so anything comparing against it has to check for null first.
     */
    public final byte[] expectedHeader;
    /**
     * Neither this nor fileBytes is set by the constructor; both stay null until assigned.
     */
    public ProfileDescriptor[] descriptors;
    public byte[] fileBytes;
    public final Executor executor;

    /**
     * The profile name.
     *
     */
    public final String profileName;

    /**
     * The profile file.
     *
     */
    public final File profileFile;

    /**
     * assetManager is not kept; openAssetStream takes its own AssetManager argument.
     */
    public ProfileInstallRequest(
            AssetManager assetManager,
            Executor executor,
            ProfileCallback callback,
            String profileName,
            File profileFile) {
        this.executor = executor;
        this.callback = callback;
        this.profileName = profileName;
        this.profileFile = profileFile;
        int apiLevel = Build.VERSION.SDK_INT;
        // Stays null below API 29; API 29 and 30 share one header, and API 31 and up use another.
        byte[] expectedHeader1 = null;
        if (apiLevel >= 31) {
            expectedHeader1 = ProfileInstallConstants.HEADER_API31;
        } else {
            if (Build.VERSION.SDK_INT == 29
                    || Build.VERSION.SDK_INT == 30) {
                expectedHeader1 = ProfileInstallConstants.HEADER_API29_30;
            }
        }
        this.expectedHeader = expectedHeader1;
    }

    /**
     * Opens an input stream to read from assets.
     *
     * @param assets The asset manager to use.
     * @param path The path to the asset.
     * @return The input stream to read from, or null if the asset was not found.
     * @throws IOException Thrown when an I/O error occurs.
     */
    public final FileInputStream openAssetStream(AssetManager assets, String path) throws IOException {
        FileInputStream input = null;
        try {
            // A compressed asset cannot be opened as a file descriptor. Only a not-found message
            // containing "compressed" notifies the callback. Any not-found case returns null, and
            // other I/O errors propagate.
            input = assets.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                callback.onCompressedUnsupported();
            }
        }
        // Null for any not-found asset, compressed or not, so callers have to check before
        // reading.
        return input;
    }

    /**
     * Runs a {@link ResultRunnable} for the given result on the executor.
     *
     * @param code The result code.
     * @param data The data to send with it.
     */
    public final void postResult(final int code, final Serializable data) {
        // The result reaches the callback on the executor, not on the calling thread.
        Runnable postRunnable = new ResultRunnable(this, code, data);
        // With DEFAULT_EXECUTOR, which runs tasks in place, the callback fires on this thread
        // before postResult returns.
        executor.execute(postRunnable);
    }
}
