/*
 * Handles device admin callbacks: enabling and disabling each show a short toast from a string
 * resource. When profile provisioning completes, it shows a toast, then names and enables the new
 * profile through the device policy service, with this receiver as the admin component.
 */
package com.vallerex.offlinemdm.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vallerex.offlinemdm.R;

public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public final void onEnabled(Context context, Intent intent) {
        Toast.makeText(context, context.getString(R.string.admin_receiver_status_enabled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDisabled(Context context, Intent intent) {
        Toast.makeText(context, context.getString(R.string.admin_receiver_status_disabled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onProfileProvisioningComplete(Context context, Intent intent) {
        // Code to enable the profile when provisioning is complete
        Toast.makeText(context, "Profile Provisioning Complete", Toast.LENGTH_SHORT).show();

        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Built from the application context and this class, so the policy calls below name this
        // receiver as the admin of the profile being set up.
        ComponentName adminComponent = new ComponentName(context.getApplicationContext(), AdminReceiver.class);

        // Set profile name for the work profile
        dpm.setProfileName(adminComponent, "My New Work Profile");

        // Enable the work profile
        dpm.setProfileEnabled(adminComponent);
    }
}
