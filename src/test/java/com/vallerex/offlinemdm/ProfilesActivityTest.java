/*
 * Opens ProfilesActivity the way a user would, through MainActivity's user button. It then taps
 * the stig profile and the activate title in its popup, and checks which device policies and user
 * restrictions took effect. One test makes this app's receiver the device owner first; the other
 * sets no owner and expects nothing applied and the activity still running.
 */
package com.vallerex.offlinemdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserManager;

import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfilesActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    private final UserManager users = (UserManager) context.getSystemService(Context.USER_SERVICE);
    private final ComponentName owner = new ComponentName(context, DeviceOwnerReceiver.class);

    /**
     * Uses the intent MainActivity really started, so any extras it passes reach ProfilesActivity.
     * The popup must be showing before the activate click, so a popup that never opens fails here.
     */
    private ProfilesActivity activateFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainUserButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ProfilesActivity profiles = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
        profiles.findViewById(R.id.profileStig).performClick();
        assertTrue(profiles.dialog.isShowing());
        profiles.dialog.findViewById(R.id.dialogActivateTitle).performClick();
        return profiles;
    }

    @Test
    public void activatingTheStigProfileSetsItsPolicyAndClosesThePopup() {
        // The device owner is set before the flow runs, because the activate click applies the
        // policy at once.
        shadowOf(policy).setDeviceOwner(owner);
        ProfilesActivity profiles = activateFromMainScreen();
        assertFalse(profiles.dialog.isShowing());
        // The expected values are a maximum time to lock of 180000 ms, which is 3 minutes, and a
        // wipe after 10 failed passwords.
        assertEquals(180000, policy.getMaximumTimeToLock(owner));
        assertEquals(10, policy.getMaximumFailedPasswordsForWipe(owner));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_AUTOFILL));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_BLUETOOTH));
        // Keyguard features form a bit mask; the equality holds only if exactly these four flags
        // are set.
        assertEquals(DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS
                | DevicePolicyManager.KEYGUARD_DISABLE_TRUST_AGENTS
                | DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT
                | DevicePolicyManager.KEYGUARD_DISABLE_BIOMETRICS, policy.getKeyguardDisabledFeatures(owner));
    }

    @Test
    public void withoutOwnerNothingIsAppliedAndTheScreenSurvives() {
        ProfilesActivity profiles = activateFromMainScreen();
        // Without an owner, activation must neither finish the activity nor set the autofill
        // restriction.
        assertFalse(profiles.isFinishing());
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_AUTOFILL));
    }
}
