package app.profileinstaller;

/**
 * Receives the compressed-asset notice and install results from a ProfileInstallRequest.
 */
public interface ProfileCallback {

    /**
     * Function to detect compressed profile error.
     */
    void onCompressedUnsupported();

    /**
     * Function to return install results.
     *
     * @param code The result code.
     * @param data The data for the result.
     */
    void onResult(int code, Object data);
}
