/*
 * Lists installed packages in AppsActivity and checks the hide and suspend switches on each row
 * against the shadowed DevicePolicyManager. Two packages with fixed labels are installed before
 * each test. openAndFindRow builds a new activity, runs 200 ms of simulated main-looper time, then
 * looks for a row by its label text. Only rows attached as RecyclerView children are searched, so
 * a row must be laid out on the h2000dp screen to be found.
 */
package com.vallerex.offlinemdm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import app.common.AppLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    private final ComponentName owner = new ComponentName(context, DeviceOwnerReceiver.class);

    @Before
    public void installTwoApps() {
        install("org.example.alpha", "Alpha");
        install("org.example.beta", "Beta");
    }

    /**
     * Installs through the shadow package manager with version 2.0, the given label as
     * nonLocalizedLabel and enabled set to true; the tests then search for that label.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private View openAndFindRow(String label) {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        // Advances the paused main looper by 200 ms, so work posted during setup has run; the list
        // must be filled within that simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = apps.findViewById(R.id.appList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row must contain an appViewerName TextView, or the cast and getText throw.
            if (label.equals(((TextView) row.findViewById(R.id.appViewerName)).getText().toString())) {
                return row;
            }
        }
        // Null when no attached row has that label; callers then fail through assertNotNull or a
        // NullPointerException.
        return null;
    }

    @Test
    public void bothAppsAreListed() {
        assertNotNull(openAndFindRow("Alpha"));
        // Each call builds a new activity, so this row comes from a different instance than the
        // one checked above.
        View beta = openAndFindRow("Beta");
        assertEquals("org.example.beta", ((TextView) beta.findViewById(R.id.apkViewerPackageId)).getText().toString());
    }

    @Test
    public void ownerHidesAndSuspendsApps() throws Exception {
        shadowOf(policy).setDeviceOwner(owner);
        // Sets both the shadow's device owner and the isOwner flag. The last test shows that the
        // owner alone does not let the switches act.
        new AppLogger(context, 2).setFlag(true, "isOwner");
        View row = openAndFindRow("Alpha");
        SwitchCompat suspend = row.findViewById(R.id.appViewerDisable);
        // One click must suspend the package and leave the switch checked.
        suspend.performClick();
        assertTrue(policy.isPackageSuspended(owner, "org.example.alpha"));
        assertTrue(suspend.isChecked());

        SwitchCompat hide = row.findViewById(R.id.appViewerHide);
        // Likewise, one click on the hide switch must hide the package and stay checked.
        hide.performClick();
        assertTrue(policy.isApplicationHidden(owner, "org.example.alpha"));
        assertTrue(hide.isChecked());
    }

    @Test
    public void withoutOwnerFlagTheSwitchSpringsBack() {
        // The device owner is set but the isOwner flag is not, so the click must be undone: the
        // switch returns to unchecked and nothing is hidden.
        shadowOf(policy).setDeviceOwner(owner);
        SwitchCompat hide = openAndFindRow("Beta").findViewById(R.id.appViewerHide);
        hide.performClick();
        assertFalse(hide.isChecked());
        assertFalse(policy.isApplicationHidden(owner, "org.example.beta"));
    }
}
