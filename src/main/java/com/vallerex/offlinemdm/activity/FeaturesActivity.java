/*
 * Shows the device-restriction screen: it inflates the layout, checks that every required view
 * exists, wraps the switches in a FeaturesBinding, and gives each switch its own
 * FeatureToggleListener code. When the stored isOwner or isProfileOwner flag is set, it reads the
 * current policy state through OwnerPolicy and checks each switch whose restriction is active.
 * Device and profile ownership are queried again and written back to the shared flags, and the
 * general switches are only enabled once one of them holds. A missing view ends creation with a
 * NullPointerException naming the first absent ID.
 */
package com.vallerex.offlinemdm.activity;

import app.util.ErrorLogger;

import listeners.InsetsListener;

import app.common.AppLogger;

import app.admin.OwnerPolicy;

import app.ui.FeatureToggleListener;

import databinding.FeaturesBinding;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.vallerex.offlinemdm.R;

import app.dialog.AlertBuilder;

public class FeaturesActivity extends AppCompatActivity {
    /**
     * Source of the stored isOwner and isProfileOwner flags read by getFlag; built with argument
     * 2, unlike logger.
     */
    public AppLogger settings;
    /**
     * Writes the info and error lines under the oMDM_FeaturesActivity tag.
     */
    public AppLogger logger;
    public FeaturesBinding binding;
    /**
     * Reads the restriction state shown by the switches and writes the ownership flags; created in
     * onCreate only after the binding exists.
     */
    public OwnerPolicy ownerStatus;

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        EdgeToEdge.enable(this);
        settings = new AppLogger(this, 2);
        logger = new AppLogger(this, 3);

        // Inflated without a parent so the root can go to setContentView once every child check
        // passes.
        View view = getLayoutInflater().inflate(R.layout.activity_features, null, false);
        int id;
        // Each check stores its ID in id before the lookup, so a break leaves id on the first
        // missing view, which the code after the block turns into the exception message; views
        // that are only checked and not kept must still exist.
        missingId: {
            id = R.id.features;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.featuresTitle;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.headerImage;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.main;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            // The inflated root is itself the ScrollView, so it is cast directly rather than
            // looked up.
            ScrollView root = (ScrollView) view;
            id = R.id.pageInfo;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.restrictUserSwitch;
            SwitchCompat userSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (userSwitch == null) {
                break missingId;
            }
            id = R.id.switchApp;
            SwitchCompat appSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (appSwitch == null) {
                break missingId;
            }
            id = R.id.switchBackups;
            SwitchCompat backupsSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (backupsSwitch == null) {
                break missingId;
            }
            id = R.id.switchBluetooth;
            SwitchCompat bluetoothSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (bluetoothSwitch == null) {
                break missingId;
            }
            id = R.id.switchCall;
            SwitchCompat callSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (callSwitch == null) {
                break missingId;
            }
            id = R.id.switchCamera;
            SwitchCompat cameraSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (cameraSwitch == null) {
                break missingId;
            }
            id = R.id.switchDebug;
            SwitchCompat debugSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (debugSwitch == null) {
                break missingId;
            }
            id = R.id.switchFactoryReset;
            SwitchCompat factoryResetSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (factoryResetSwitch == null) {
                break missingId;
            }
            id = R.id.switchNfc;
            SwitchCompat nfcSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (nfcSwitch == null) {
                break missingId;
            }
            id = R.id.switchSms;
            SwitchCompat smsSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (smsSwitch == null) {
                break missingId;
            }
            id = R.id.switchSafeBoot;
            SwitchCompat bootSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (bootSwitch == null) {
                break missingId;
            }
            id = R.id.switchScreenCapture;
            SwitchCompat screenshotSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (screenshotSwitch == null) {
                break missingId;
            }
            id = R.id.switchTether;
            SwitchCompat tetherSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (tetherSwitch == null) {
                break missingId;
            }
            id = R.id.switchUltraWideband;
            SwitchCompat ultraSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (ultraSwitch == null) {
                break missingId;
            }
            id = R.id.switchWifi;
            SwitchCompat wifiSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, id);
            if (wifiSwitch == null) {
                break missingId;
            }

            // Argument order must follow the FeaturesBinding constructor; every switch is a
            // SwitchCompat, so a swapped pair would still compile but bind the wrong view.
            binding = new FeaturesBinding(root, userSwitch, appSwitch, backupsSwitch, bluetoothSwitch,
                    callSwitch, cameraSwitch, debugSwitch, factoryResetSwitch, nfcSwitch, smsSwitch,
                    bootSwitch, screenshotSwitch, tetherSwitch, ultraSwitch, wifiSwitch);
            setContentView(root);
            ownerStatus = new OwnerPolicy(this, 1);

            // findViewById searches the content view, so this lookup depends on setContentView
            // having run above.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.features), new InsetsListener(6));

            // Set click listeners for feature toggles
            binding.cameraSwitch.setOnClickListener(new FeatureToggleListener(this, 12));
            // Codes 0 to 13 each appear exactly once across the switches; keep every code paired
            // with the same switch when editing these lines.
            binding.backupsSwitch.setOnClickListener(new FeatureToggleListener(this, 13));
            binding.wifiSwitch.setOnClickListener(new FeatureToggleListener(this, 14));
            binding.bluetoothSwitch.setOnClickListener(new FeatureToggleListener(this, 0));
            binding.userSwitch.setOnClickListener(new FeatureToggleListener(this, 1));
            binding.appSwitch.setOnClickListener(new FeatureToggleListener(this, 2));
            binding.tetherSwitch.setOnClickListener(new FeatureToggleListener(this, 3));
            binding.smsSwitch.setOnClickListener(new FeatureToggleListener(this, 4));
            binding.callSwitch.setOnClickListener(new FeatureToggleListener(this, 5));
            binding.bootSwitch.setOnClickListener(new FeatureToggleListener(this, 6));
            binding.screenshotSwitch.setOnClickListener(new FeatureToggleListener(this, 7));
            binding.factoryResetSwitch.setOnClickListener(new FeatureToggleListener(this, 8));
            binding.debugSwitch.setOnClickListener(new FeatureToggleListener(this, 9));
            // The NFC toggle gets a listener only on SDK 35 and later, and the ultra wideband
            // toggle only on SDK 34 and later.
            if (Build.VERSION.SDK_INT >= 35) {
                binding.nfcSwitch.setOnClickListener(new FeatureToggleListener(this, 10));
            }
            // ultra wideband switches
            if (Build.VERSION.SDK_INT >= 34) {
                binding.ultraSwitch.setOnClickListener(new FeatureToggleListener(this, 11));
            }


            // Show alert if not an owner
            if (!settings.getFlag("isOwner")
                    && !settings.getFlag("isProfileOwner")) {
                // These flags hold the values stored before this screen opened; when both are
                // false, the alert is shown and onCreate stops, so none of the setEnabled,
                // setChecked or version-based setVisibility calls below run.
                new AlertBuilder(this, 0).showAlert(getString(R.string.android_version));
                return;
            }

            // An exception from any policy query below jumps straight to the catch, so switches
            // after the failing call keep the state they had from the layout.
            try {
                // Set switches
                logger.logInfo("oMDM_FeaturesActivity", "Build SDK: " + Build.VERSION.SDK_INT);

                // UPSIDE_DOWN_CAKE is API 34, the same bound as the listener check above; below it
                // the switch is hidden, otherwise it is checked when the no_ultra_wideband_radio
                // user restriction is set.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                    logger.logInfo("oMDM_FeaturesActivity", "Not " + Build.VERSION_CODES.UPSIDE_DOWN_CAKE + " or Better");
                    binding.ultraSwitch.setVisibility(View.GONE);
                }
                else{

                    binding.ultraSwitch.setEnabled(true);
                    binding.ultraSwitch.setChecked(ownerStatus.hasUserRestriction("no_ultra_wideband_radio"));

                }

                // VANILLA_ICE_CREAM is API 35; below it the NFC switch is hidden, otherwise it
                // mirrors isNfcDisabled.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {

                    logger.logInfo("oMDM_FeaturesActivity", "Not " + Build.VERSION_CODES.VANILLA_ICE_CREAM + " or Better");
                    binding.nfcSwitch.setVisibility(View.GONE);
                }
                else {

                    binding.nfcSwitch.setEnabled(true);
                    binding.nfcSwitch.setChecked(ownerStatus.isNfcDisabled());
                }

                // Ask for device admin if it is not active yet
                AppLogger admin = new AppLogger(this, this);
                // When this app is not an active admin, requestAdmin is called and the code goes
                // on as soon as it returns, so the ownership checks below see the state from
                // before any grant.
                if (!admin.devicePolicyManager.isAdminActive(admin.adminComponent)) {
                    admin.requestAdmin(this);
                }

                boolean deviceOwner;
                try {
                    // The answer comes straight from DevicePolicyManager and is stored in the
                    // shared flag, so the next visit's stored-flag check above uses this value.
                    deviceOwner = ownerStatus.devicePolicyManager.isDeviceOwnerApp(ownerStatus.context.getPackageName());
                    // The device owner result goes to the "isOwner" flag and the profile owner
                    // result to "isProfileOwner", as BasePolicy.isOwner and DeviceAdminPolicy do.
                    ownerStatus.flags.setFlag(deviceOwner, "isOwner");
                } catch (Exception e) {
                    // A failed query counts as not device owner, so the profile-owner check is
                    // tried next.
                    ownerStatus.logger.logError("oMDM_owner_base", "isDeviceOwner", e);
                    deviceOwner = false;
                }
                // Profile ownership is only queried when device ownership is false; if both are
                // false the method returns and the switches from camera onward are neither enabled
                // nor set.
                if (!deviceOwner) {
                    boolean profileOwner;
                    try {
                        profileOwner = ownerStatus.devicePolicyManager.isProfileOwnerApp(ownerStatus.context.getPackageName());
                        ownerStatus.flags.setFlag(profileOwner, "isProfileOwner");
                    } catch (Exception e) {
                        // This failure goes through ErrorLogger rather than ownerStatus.logger.
                        ErrorLogger.logError("oMDM_owner_base", "isProfileOwner", e);
                        profileOwner = false;
                    }
                    if (!profileOwner) {
                        return;
                    }
                }

                // Each switch below is enabled and then checked when its restriction is in force;
                // for example, isCameraDisabled returning true shows the camera switch checked.
                binding.cameraSwitch.setEnabled(true);
                binding.cameraSwitch.setChecked(ownerStatus.isCameraDisabled());

                binding.backupsSwitch.setEnabled(true);
                boolean backup = false;
                AppLogger policyLogger = ownerStatus.logger;
                try {
                    // Get backup status
                    boolean enabled = ownerStatus.devicePolicyManager.isBackupServiceEnabled(ownerStatus.adminComponent);
                    policyLogger.logInfo("oMDM_owner_base", "Backup Service Enabled: " + enabled);
                    backup = enabled;
                }
                catch (Exception e) {
                    policyLogger.logError("oMDM_owner_base", "getBackupServiceEnabled", e);
                }
                // The switch shows the backup service as off, so the value is inverted: an enabled
                // service shows it unchecked, while a failed query leaves backup false and shows
                // it checked.
                binding.backupsSwitch.setChecked(!backup);

                binding.wifiSwitch.setEnabled(true);
                binding.wifiSwitch.setChecked(ownerStatus.isWifiDisabled());

                binding.bluetoothSwitch.setEnabled(true);
                binding.bluetoothSwitch.setChecked(ownerStatus.isBluetoothDisabled());

                binding.userSwitch.setEnabled(true);
                binding.userSwitch.setChecked(ownerStatus.isUserAddPrevented());

                binding.appSwitch.setEnabled(true);
                binding.appSwitch.setChecked(ownerStatus.isAppInstallPrevented());

                binding.tetherSwitch.setEnabled(true);
                binding.tetherSwitch.setChecked(ownerStatus.isTetheringPrevented());

                binding.smsSwitch.setEnabled(true);
                binding.smsSwitch.setChecked(ownerStatus.isSmsPrevented());

                binding.callSwitch.setEnabled(true);
                binding.callSwitch.setChecked(ownerStatus.isCallsPrevented());

                binding.bootSwitch.setEnabled(true);
                binding.bootSwitch.setChecked(ownerStatus.isSafeBootPrevented());

                binding.screenshotSwitch.setEnabled(true);
                binding.screenshotSwitch.setChecked(ownerStatus.isScreenCapturePrevented());

                binding.factoryResetSwitch.setEnabled(true);
                binding.factoryResetSwitch.setChecked(ownerStatus.isFactoryResetPrevented());

                binding.debugSwitch.setEnabled(true);
                binding.debugSwitch.setChecked(ownerStatus.isDebugFeaturesPrevented());

            } catch (Exception e) {
                // The error is only logged; onCreate returns normally with whatever switch states
                // were set before the failure.
                logger.logError("oMDM_FeaturesActivity", "setSwitches", e);
            }
            // Reached only after every required view was found, so the throw below runs only for a
            // missing view.
            return;
        }
        // id still holds the ID whose lookup failed, and getResourceName turns it into the full
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
