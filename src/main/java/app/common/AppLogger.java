package app.common;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.vallerex.offlinemdm.receivers.AdminReceiver;

/**
 * One class in three roles, chosen by the constructor: mode 2 is the settings store on the
 * default preferences file, mode 3 the log, and the Activity form the device admin helper.
 */
public final class AppLogger {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public DevicePolicyManager devicePolicyManager;
    public ComponentName adminComponent;

    /**
     * Any mode other than 2 leaves preferences and editor null, so getFlag, setFlag, hasRole and
     * getValue throw NullPointerException on such an instance.
     */
    public AppLogger(Context context, int mode) {
        if (mode == 2) {
            // The file AboutActivity touches, so every screen reads the same flags.
            preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * Only the admin fields are set in this form; preferences and editor stay null.
     */
    public AppLogger(Context context, Activity activity) {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, AdminReceiver.class);
    }

    public boolean getFlag(String key) {
        // A key never written reads as false.
        return preferences.getBoolean(key, false);
    }

    public void setFlag(boolean value, String key) {
        editor.putBoolean(key, value);
        // commit blocks until the write finishes, so a read right after sees the new value.
        editor.commit();
    }

    public boolean hasRole(String key) {
        return getFlag(key);
    }

    /**
     * "-" is the mark for an unset value, the same one that a cleared PIN stores.
     */
    public String getValue(String key) {
        return preferences.getString(key, "-");
    }

    /**
     * adminComponent is set only by the Activity constructor; call this on that form.
     */
    public void requestAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        activity.startActivity(intent);
    }

    /**
     * The version name when name is true, otherwise the version code; empty when the package is
     * unknown.
     */
    public static String formatVersion(String packageName, Context context, boolean name) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return name ? info.versionName : String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            Log.e("oMDM_AppLogger", "formatVersion", e);
            return "";
        }
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    // The callers use two sets of names for the same log calls; the short ones hand on.
    public void info(String tag, String message) {
        logInfo(tag, message);
    }

    public void warn(String tag, String message) {
        logWarning(tag, message);
    }

    public void error(String tag, String message) {
        // A null Throwable is passed, so no stack trace is logged.
        logError(tag, message, null);
    }

    public void errorDetail(String tag, String message, Throwable e) {
        logError(tag, message, e);
    }
}
