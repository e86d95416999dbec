/*
 * Drives MainActivity. It taps tiles and buttons and reads which activity each one started,
 * selects the about menu item, and exercises the owner and admin tiles against a shadowed
 * DevicePolicyManager that counts wipe calls. The main and policy fields are set up per test
 * instance, so each test works on a new activity.
 */
package com.vallerex.offlinemdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallerex.offlinemdm.activity.AboutActivity;
import com.vallerex.offlinemdm.activity.AppsActivity;
import com.vallerex.offlinemdm.activity.FeaturesActivity;
import com.vallerex.offlinemdm.activity.SecurityActivity;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowDevicePolicyManager policy = shadowOf((DevicePolicyManager) main.getSystemService(Context.DEVICE_POLICY_SERVICE));

    /**
     * Clicks the view with that id and returns the class name of the activity it started. A
     * missing id or no started activity throws NullPointerException, which fails the test.
     */
    private String tapAndNextActivity(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesAndButtonsOpenTheirSections() {
        // Two entry points, the user button and the account tile, both lead to ProfilesActivity.
        assertEquals(ProfilesActivity.class.getName(), tapAndNextActivity(R.id.mainUserButton));
        assertEquals(ProfilesActivity.class.getName(), tapAndNextActivity(R.id.mainAccountTile));
        assertEquals(SecurityActivity.class.getName(), tapAndNextActivity(R.id.mainPinButton));
        assertEquals(FeaturesActivity.class.getName(), tapAndNextActivity(R.id.mainUserPolicyTile));
        assertEquals(AppsActivity.class.getName(), tapAndNextActivity(R.id.mainStatusTile));
    }

    @Test
    public void menuOpensAbout() {
        // Calls the handler directly with a fake menu item that carries only the id, so no menu is
        // inflated.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuAbout));
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerTileOnProfileOwnerStoresFlagAndWipesAfterOk() {
        // Makes this app's receiver the profile owner, which is the branch the owner tile takes
        // here.
        policy.setProfileOwner(new ComponentName(main, DeviceOwnerReceiver.class));
        main.findViewById(R.id.mainOwnerTile).performClick();
        // The tile must record isProfileOwner in the checker's flags as soon as it is tapped,
        // before any confirmation.
        assertTrue(main.deviceOwnerChecker.flags.getFlag("isProfileOwner"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the positive button posted, so the wipe is counted before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, policy.getWipeCalledTimes());
    }

    @Test
    public void adminTileOnNonOwnerSaysSoAndWipesNothing() {
        // With no owner set, the admin tile shows the not_owner text, stores no profile-owner flag
        // and wipes nothing.
        main.findViewById(R.id.mainAdminTile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.not_owner), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(main.deviceOwnerChecker.flags.getFlag("isProfileOwner"));
        assertEquals(0, policy.getWipeCalledTimes());
    }
}
