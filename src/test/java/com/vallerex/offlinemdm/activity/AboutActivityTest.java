/*
 * Covers AboutActivity's version line, its back button and the device owner transfer dialog.
 * transferTo drives the whole dialog and returns the message shown afterwards.
 * installWithProvisioningReceiver makes a package look like a transfer target by registering a
 * receiver for the profile provisioning complete broadcast. The success case sets two kinds of
 * owner state: the shadow's device owner and the isOwner flag stored through AppLogger.
 */
package com.vallerex.offlinemdm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import app.common.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    private final ComponentName owner = new ComponentName(context, DeviceOwnerReceiver.class);

    /**
     * Builds a fresh activity, taps transfer, types the package name into the first child of the
     * dialog's custom view container and confirms. It then idles the main looper so the result
     * dialog replaces the prompt as the latest dialog. The EditText must be that container's first
     * child.
     */
    private String transferTo(String packageName) {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.transfer).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(packageName);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns the result dialog's message, which the tests compare with the success or failure
        // string.
        return ((TextView) result.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Registers a ResolveInfo for the PROFILE_PROVISIONING_COMPLETE intent, so queries for that
     * action find a receiver named packageName.Receiver in the given package. Nothing else about
     * the package is installed.
     */
    private void installWithProvisioningReceiver(String packageName) {
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.name = packageName + ".Receiver";
        receiver.activityInfo.packageName = packageName;
        receiver.activityInfo.applicationInfo = new ApplicationInfo();
        receiver.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(DeviceAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE), receiver);
    }

    @Test
    public void showsVersionAndBackCloses() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String version = ((TextView) about.findViewById(R.id.version)).getText().toString();
        assertTrue(version.contains(info.versionName));
        // The version line must contain both the version name and the long version code.
        assertTrue(version.contains(String.valueOf(info.getLongVersionCode())));
        about.findViewById(R.id.back).performClick();
        // The back button must finish the activity.
        assertTrue(about.isFinishing());
    }

    @Test
    public void ownerTransfersToAPackageWithAProvisioningReceiver() {
        shadowOf(policy).setDeviceOwner(owner);
        // Sets both kinds of owner state before the transfer.
        new AppLogger(context, 2).setFlag(true, "isOwner");
        installWithProvisioningReceiver("org.example.next");
        assertEquals(context.getString(R.string.owner_transfer_success), transferTo("org.example.next"));
        // After a successful transfer, the shadow reports the target package as device owner.
        assertTrue(policy.isDeviceOwnerApp("org.example.next"));
    }

    @Test
    public void transferFailsWithoutOwnerOrReceiver() {
        // This package has a receiver, but neither kind of owner state is set.
        installWithProvisioningReceiver("org.example.next");
        assertEquals(context.getString(R.string.owner_transfer_fail), transferTo("org.example.next"));
        assertFalse(policy.isDeviceOwnerApp("org.example.next"));

        shadowOf(policy).setDeviceOwner(owner);
        new AppLogger(context, 2).setFlag(true, "isOwner");
        // With both kinds of owner state set but a package that has no provisioning receiver, the
        // transfer fails and this app stays device owner.
        assertEquals(context.getString(R.string.owner_transfer_fail), transferTo("org.example.none"));
        assertTrue(policy.isDeviceOwnerApp(context.getPackageName()));
    }
}
