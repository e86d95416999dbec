/*
 * Checks the provisioning screen and the two admin receivers under Robolectric. The provisioning
 * tests launch GetProvisioningModeActivity with a GET_PROVISIONING_MODE intent that carries the
 * allowed modes. Each then clicks one of the shown choices and reads the mode returned in the
 * activity result. The receiver tests either deliver the admin-enabled broadcast through the
 * manifest or call onProfileProvisioningComplete directly, then check the toast, the next started
 * activity or the backup policy. ShadowBackupPolicy is installed only for the backup test, through
 * that test's Config annotation.
 */
package com.vallerex.offlinemdm.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.receivers.AdminReceiver;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {
    // Robolectric leaves the backup service out; the platform lets only the owner's admin set it.
    @Implements(DevicePolicyManager.class)
    public static class ShadowBackupPolicy extends ShadowDevicePolicyManager {
        /**
         * Starts false, so isBackupServiceEnabled reports false until a set call from the profile
         * owner succeeds.
         */
        private boolean backupEnabled;

        @Implementation
        protected void setBackupServiceEnabled(ComponentName admin, boolean enabled) {
            // Only the admin given to setProfileOwner passes and any other admin gets the
            // SecurityException, so the backup test fails if the receiver passes a different
            // component.
            if (!admin.equals(getProfileOwner())) {
                throw new SecurityException(admin + " is not the profile owner");
            }
            backupEnabled = enabled;
        }

        @Implementation
        protected boolean isBackupServiceEnabled(ComponentName admin) {
            // The admin argument is ignored, so one flag answers every caller.
            return backupEnabled;
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * With no arguments the extra is an empty list rather than absent; setup() takes the activity
     * through create, start and resume so its views exist before the test looks them up.
     */
    private GetProvisioningModeActivity open(Integer... modes) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_GET_PROVISIONING_MODE);
        intent.putIntegerArrayListExtra(DevicePolicyManager.EXTRA_PROVISIONING_ALLOWED_PROVISIONING_MODES, new ArrayList<>(List.of(modes)));
        return Robolectric.buildActivity(GetProvisioningModeActivity.class, intent).setup().get();
    }

    /**
     * Checks RESULT_OK before reading the mode; -1 comes back when the result intent lacks the
     * mode extra.
     */
    private int chosenMode(GetProvisioningModeActivity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getIntExtra(DevicePolicyManager.EXTRA_PROVISIONING_MODE, -1);
    }

    @Test
    public void withNoAllowedModesBothShowAndDeviceOwnerIsFullyManaged() {
        // An empty allowed list is treated like one allowing both modes: the work-profile option
        // stays visible and the device-owner button still answers fully managed.
        GetProvisioningModeActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.work_profile).getVisibility());
        activity.findViewById(R.id.device_owner_button).performClick();
        assertEquals(DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE, chosenMode(activity));
    }

    @Test
    public void withOnlyManagedProfileTheWorkProfileIsTheOnlyChoice() {
        GetProvisioningModeActivity activity = open(DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE);
        // Listing only the managed-profile mode removes the device-owner option from the layout
        // entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.device_owner).getVisibility());
        activity.findViewById(R.id.work_profile_button).performClick();
        assertEquals(DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE, chosenMode(activity));
    }

    @Test
    public void adminReceiverToastsOnEnable() {
        // Sent as the system would, so the manifest's registration is what delivers it.
        context.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setComponent(new ComponentName(context, AdminReceiver.class)));
        // The broadcast is queued on the main looper; idling it runs the receiver's onEnabled so
        // the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.admin_receiver_status_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void provisioningCompleteOpensMainScreen() {
        // Called directly with an empty intent, so the receiver gets no extras.
        new DeviceOwnerReceiver().onProfileProvisioningComplete(context, new Intent());
        // Returns null if the receiver started nothing, which makes the next line fail with an
        // exception rather than an assertion.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowBackupPolicy.class)
    public void provisioningCompleteEnablesBackupAsTheProfileOwner() {
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName owner = new ComponentName(context, DeviceOwnerReceiver.class);
        // Makes the receiver's own component the profile owner so the shadow's check lets its
        // backup call through.
        shadowOf(policy).setProfileOwner(owner);
        new DeviceOwnerReceiver().onProfileProvisioningComplete(context, new Intent());
        // Answered from the shadow's flag, not from a real backup service.
        assertTrue(policy.isBackupServiceEnabled(owner));
    }
}
