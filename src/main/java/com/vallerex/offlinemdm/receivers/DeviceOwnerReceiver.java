/*
 * Handles device admin callbacks. When profile provisioning completes, it sets the profile name
 * from the app name resource, opens the main activity in a new task and enables the backup
 * service, logging any exception instead of letting it leave the callback. Completion of an
 * ownership transfer only writes an info log.
 */
package com.vallerex.offlinemdm.receivers;

import app.util.ErrorLogger;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Log;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.R;

public class DeviceOwnerReceiver extends DeviceAdminReceiver {
    @Override
    public final void onProfileProvisioningComplete(Context context, Intent intent) {
        // All steps share one try block, so a failure in an early call skips the later ones,
        // including the backup call.
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(context.getApplicationContext().getPackageName(), DeviceOwnerReceiver.class.getName());
            dpm.setProfileName(adminComponent, context.getString(R.string.app_name));
            Intent fullMainPage = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity, and starting an
            // activity from such a context requires it.
            fullMainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fullMainPage);
            // The backup call names the same admin as the name call above: only the owner's own
            // admin may change the backup service.
            dpm.setBackupServiceEnabled(adminComponent, true);
        } catch (Exception e) {
            ErrorLogger.logError("oMDM_DeviceOwnerReceiver", "onProfileProvisioningComplete", e);
        }
    }

    @Override
    public final void onTransferOwnershipComplete(Context context, PersistableBundle bundle) {
        // Called after ownership transfer is complete
        Log.i("oMDM_DeviceOwnerReceiver", "DeviceOwner Complete");
    }
}
