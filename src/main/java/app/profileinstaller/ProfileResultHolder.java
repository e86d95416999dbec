package app.profileinstaller;

import android.util.Log;

/**
 * Reports what a profile install sends back in the log.
 */
public final class ProfileResultHolder implements ProfileCallback {
    @Override
    public void onCompressedUnsupported() {
        Log.w("oMDM_ProfileResultHolder", "Compressed profile not supported");
    }

    @Override
    public void onResult(int code, Object data) {
        // String concatenation turns a null data into "null" in the log line.
        Log.i("oMDM_ProfileResultHolder", "Profile install result: " + code + " " + data);
    }
}
