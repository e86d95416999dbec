/*
 * Checks FeaturesActivity's switches, each tied to a user restriction or to the camera policy,
 * against the shadowed DevicePolicyManager and UserManager. openAsOwner sets the device owner and
 * the stored isOwner flag before building the activity. One test reaches the screen as profile
 * owner through the login and main screens. The last test builds it with neither and expects a
 * warning dialog and every switch disabled.
 */
package com.vallerex.offlinemdm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.vallerex.offlinemdm.MainActivity;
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
public class FeaturesActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    private final UserManager users = (UserManager) context.getSystemService(Context.USER_SERVICE);
    private final ComponentName owner = new ComponentName(context, DeviceOwnerReceiver.class);

    /**
     * Owner state must be in place before setup, because whether the switches are enabled is
     * already decided when setup returns.
     */
    private FeaturesActivity openAsOwner() {
        shadowOf(policy).setDeviceOwner(owner);
        new AppLogger(context, 2).setFlag(true, "isOwner");
        return Robolectric.buildActivity(FeaturesActivity.class).setup().get();
    }

    @Test
    public void restrictionSwitchesSetAndClearTheirRestriction() {
        FeaturesActivity features = openAsOwner();
        SwitchCompat bluetooth = features.findViewById(R.id.switchBluetooth);
        assertTrue(bluetooth.isEnabled());
        // Each click toggles. The first click sets DISALLOW_BLUETOOTH and checks the switch; the
        // second clears both.
        bluetooth.performClick();
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_BLUETOOTH));
        assertTrue(bluetooth.isChecked());
        bluetooth.performClick();
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_BLUETOOTH));
        assertFalse(bluetooth.isChecked());

        // One switch sets two restrictions at once: no adding users and no switching users.
        features.findViewById(R.id.restrictUserSwitch).performClick();
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_ADD_USER));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_USER_SWITCH));
    }

    @Test
    public void cameraSwitchChangesThePolicy() {
        FeaturesActivity features = openAsOwner();
        SwitchCompat camera = features.findViewById(R.id.switchCamera);
        // The camera switch is read back through getCameraDisabled, a device policy rather than a
        // user restriction.
        camera.performClick();
        assertTrue(policy.getCameraDisabled(owner));
        assertTrue(camera.isChecked());
        camera.performClick();
        assertFalse(policy.getCameraDisabled(owner));
    }

    @Test
    public void profileOwnerOpensPoliciesFromTheLauncherWithoutTheAlert() {
        // Sets a profile owner only, with no isOwner flag stored; the screen must still accept
        // changes when reached from the launcher.
        shadowOf(policy).setProfileOwner(owner);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each started intent is passed to the next activity, so extras carried along the chain
        // reach FeaturesActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.mainUserPolicyTile).performClick();
        FeaturesActivity features = Robolectric.buildActivity(FeaturesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // No dialog may have been shown in this test, across all three activities.
        assertNull(ShadowDialog.getLatestDialog());
        features.findViewById(R.id.switchBluetooth).performClick();
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_BLUETOOTH));
    }

    @Test
    public void withoutOwnerFlagTheAlertShowsAndNoSwitchIsEnabled() {
        FeaturesActivity features = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The warning dialog's message must be the android_version string.
        assertEquals(features.getString(R.string.android_version), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Relies on the generated ids from switchApp to switchWifi being consecutive and all
        // belonging to SwitchCompat views. An id in that range that is absent, or belongs to
        // another view type, would throw.
        for (int id = R.id.switchApp; id <= R.id.switchWifi; id++) {
            assertFalse(((SwitchCompat) features.findViewById(id)).isEnabled());
        }
        assertFalse(((SwitchCompat) features.findViewById(R.id.restrictUserSwitch)).isEnabled());
    }
}
