/*
 * Handles clicks on the restriction switches of FeaturesActivity, with kind choosing the switch.
 * Most cases read the switch's new state, log it, add or remove the matching user restrictions
 * through the activity's BasePolicy, then ask the policy whether the restriction holds and set the
 * switch to that answer, so the switch shows the device's real state rather than the tap. The
 * result starts false, so an exception turns the switch off. Screen capture and camera use
 * DevicePolicyManager calls instead, backups are inverted, and the default case drives WiFi
 * without reading it back.
 */
package app.ui;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.admin.BasePolicy;
import app.common.AppLogger;

import com.vallerex.offlinemdm.activity.FeaturesActivity;

public final class FeatureToggleListener implements View.OnClickListener {
    /**
     * Values 0 through 13 each map to one switch; every other value, negatives included, falls to
     * the WiFi case.
     */
    public final int kind;
    public final FeaturesActivity activity;

    public FeatureToggleListener(FeaturesActivity featuresActivity, int kind) {
        this.kind = kind;
        this.activity = featuresActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // A checked switch means Bluetooth is blocked, so checking adds no_bluetooth
                // rather than turning Bluetooth on.
                SwitchCompat switchCompat = this.activity.binding.bluetoothSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                // Stays false if anything in the try throws, so a failed change leaves the switch
                // off.
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "Bluetooth Disabled: " + isChecked);
                    if (isChecked) {
                        basePolicy.addUserRestriction("no_bluetooth");
                    } else {
                        basePolicy.removeUserRestriction("no_bluetooth");
                    }
                    // The switch ends on whatever isBluetoothDisabled reports, not on the
                    // requested state.
                    result = basePolicy.isBluetoothDisabled();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "setBluetoothDisabled", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 1: {
                SwitchCompat switchCompat = this.activity.binding.userSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "setPreventUser: " + isChecked);
                    if (isChecked) {
                        // Checking blocks adding and switching users together; on API 35 and above
                        // no_add_private_profile is added too, so a device at API 34 gets two
                        // restrictions and one at 35 gets three.
                        basePolicy.addUserRestriction("no_add_user");
                        basePolicy.addUserRestriction("no_user_switch");
                        // The private-profile restriction key exists only from API 35, hence the
                        // version guard on both add and remove.
                        if (Build.VERSION.SDK_INT >= 35) {
                            basePolicy.addUserRestriction("no_add_private_profile");
                        }
                    } else {
                        basePolicy.removeUserRestriction("no_add_user");
                        basePolicy.removeUserRestriction("no_user_switch");
                        if (Build.VERSION.SDK_INT >= 35) {
                            basePolicy.removeUserRestriction("no_add_private_profile");
                        }
                    }
                    // Only isUserAddPrevented decides the switch, although two or three
                    // restrictions were changed.
                    result = basePolicy.isUserAddPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "setPreventUser", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 2: {
                SwitchCompat switchCompat = this.activity.binding.appSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventAppInstall: " + isChecked);
                    if (isChecked) {
                        // All three install restrictions move together, so turning the switch off
                        // also lifts both unknown-source restrictions.
                        basePolicy.addUserRestriction("no_install_apps");
                        basePolicy.addUserRestriction("no_install_unknown_sources");
                        basePolicy.addUserRestriction("no_install_unknown_sources_globally");
                    } else {
                        basePolicy.removeUserRestriction("no_install_apps");
                        basePolicy.removeUserRestriction("no_install_unknown_sources");
                        basePolicy.removeUserRestriction("no_install_unknown_sources_globally");
                    }
                    // As with the user switch, one query stands for the whole group of
                    // restrictions.
                    result = basePolicy.isAppInstallPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventAppInstall", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 3: {
                SwitchCompat switchCompat = this.activity.binding.tetherSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventTethering: " + isChecked);
                    if (isChecked) {
                        // Tethering, SMS, outgoing calls, safe boot, factory reset and debugging
                        // each follow this shape with a single restriction key and their own
                        // read-back method.
                        basePolicy.addUserRestriction("no_config_tethering");
                    } else {
                        basePolicy.removeUserRestriction("no_config_tethering");
                    }
                    result = basePolicy.isTetheringPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventTethering", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 4: {
                SwitchCompat switchCompat = this.activity.binding.smsSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventSMS: " + isChecked);
                    if (isChecked) {
                        basePolicy.addUserRestriction("no_sms");
                    } else {
                        basePolicy.removeUserRestriction("no_sms");
                    }
                    result = basePolicy.isSmsPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventSMS", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 5: {
                SwitchCompat switchCompat = this.activity.binding.callSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventCalls: " + isChecked);
                    if (isChecked) {
                        // Only outgoing calls are restricted; incoming calls are not touched by
                        // this switch.
                        basePolicy.addUserRestriction("no_outgoing_calls");
                    } else {
                        basePolicy.removeUserRestriction("no_outgoing_calls");
                    }
                    result = basePolicy.isCallsPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventCalls", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 6: {
                SwitchCompat switchCompat = this.activity.binding.bootSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventSafeBoot: " + isChecked);
                    if (isChecked) {
                        basePolicy.addUserRestriction("no_safe_boot");
                    } else {
                        basePolicy.removeUserRestriction("no_safe_boot");
                    }
                    result = basePolicy.isSafeBootPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventSafeBoot", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 7: {
                SwitchCompat switchCompat = this.activity.binding.screenshotSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventScreenCapture: " + isChecked);
                    // Screen capture is set with setScreenCaptureDisabled on the admin component
                    // rather than a user restriction; isScreenCapturePrevented then reads the
                    // outcome.
                    basePolicy.devicePolicyManager.setScreenCaptureDisabled(basePolicy.adminComponent, isChecked);
                    result = basePolicy.isScreenCapturePrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventScreenCapture", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 8: {
                SwitchCompat switchCompat = this.activity.binding.factoryResetSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventFactoryReset: " + isChecked);
                    if (isChecked) {
                        basePolicy.addUserRestriction("no_factory_reset");
                    } else {
                        basePolicy.removeUserRestriction("no_factory_reset");
                    }
                    result = basePolicy.isFactoryResetPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventFactoryReset", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 9: {
                SwitchCompat switchCompat = this.activity.binding.debugSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "preventDebugFeatures: " + isChecked);
                    if (isChecked) {
                        // no_debugging_features covers developer options and USB debugging as one
                        // restriction.
                        basePolicy.addUserRestriction("no_debugging_features");
                    } else {
                        basePolicy.removeUserRestriction("no_debugging_features");
                    }
                    result = basePolicy.isDebugFeaturesPrevented();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "preventDebugFeatures", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 10: {
                SwitchCompat switchCompat = this.activity.binding.nfcSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "NFC Disabled: " + isChecked);
                    // The NFC restriction is applied only on API 35 and above; below that the
                    // switch just shows isNfcDisabled, so tapping it cannot change the state
                    // there.
                    if (Build.VERSION.SDK_INT >= 35) {
                        if (isChecked) {
                            basePolicy.addUserRestriction("no_near_field_communication_radio");
                        } else {
                            basePolicy.removeUserRestriction("no_near_field_communication_radio");
                        }
                    }
                    result = basePolicy.isNfcDisabled();
                } catch (Exception e) {
                    appLogger.errorDetail("oMDM_owner_base", "setNFCDisabled", e);
                }
                switchCompat.setChecked(result);
                return;
            }
            // Unlike the other cases this one has no try/catch of its own: the policy calls catch
            // and log their own failures. Below API 34 the switch is always forced off.
            case 11: {
                SwitchCompat switchCompat = this.activity.binding.ultraSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                boolean result = false;
                if (Build.VERSION.SDK_INT >= 34) {
                    if (isChecked) {
                        basePolicy.addUserRestriction("no_ultra_wideband_radio");
                    } else {
                        basePolicy.removeUserRestriction("no_ultra_wideband_radio");
                    }
                    // The state is read with the generic hasUserRestriction on the same key that
                    // was set, and this case writes no log line of its own.
                    result = basePolicy.hasUserRestriction("no_ultra_wideband_radio");
                }
                switchCompat.setChecked(result);
                return;
            }
            case 12: {
                SwitchCompat switchCompat = this.activity.binding.cameraSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    appLogger.info("oMDM_owner_base", "setCameraDisabled: " + isChecked);
                    // The camera is disabled through DevicePolicyManager, and the requested state
                    // is also saved as the cameraHack flag.
                    basePolicy.devicePolicyManager.setCameraDisabled(basePolicy.adminComponent, isChecked);
                    // Written only after setCameraDisabled returns; if that call throws, the flag
                    // keeps its earlier value and the switch goes off.
                    basePolicy.flags.setFlag(isChecked, "cameraHack");
                    result = basePolicy.isCameraDisabled();
                } catch (Exception e) {
                    // This case logs the exception text with error instead of errorDetail.
                    appLogger.error("oMDM_owner_base", "setCameraDisabled: " + e);
                }
                switchCompat.setChecked(result);
                return;
            }
            case 13: {
                SwitchCompat switchCompat = this.activity.binding.backupsSwitch;
                // The switch is inverted: checked means backups are off, so setBackupEnabled gets
                // the negation and the switch shows the negation of its return; a return of true
                // leaves the switch off.
                switchCompat.setChecked(!this.activity.ownerStatus.setBackupEnabled(!switchCompat.isChecked()));
                return;
            }
            default: {
                SwitchCompat switchCompat = this.activity.binding.wifiSwitch;
                BasePolicy basePolicy = this.activity.ownerStatus;
                boolean isChecked = switchCompat.isChecked();
                AppLogger appLogger = basePolicy.logger;
                boolean result = false;
                try {
                    // The manager is fetched from the application context so it is not tied to the
                    // activity's lifetime.
                    WifiManager wifiManager = (WifiManager) basePolicy.context.getApplicationContext().getSystemService("wifi");
                    appLogger.info("oMDM_owner_base", "Setting Wifi to: " + isChecked);
                    if (isChecked) {
                        // Checked means WiFi is off: the radio is switched off first, then on API
                        // 33 and above no_change_wifi_state stops the user from turning it back
                        // on.
                        wifiManager.setWifiEnabled(false);
                        if (Build.VERSION.SDK_INT >= 33) {
                            basePolicy.addUserRestriction("no_change_wifi_state");
                        }
                        // Set true without looking at setWifiEnabled's boolean return, so the
                        // switch shows on whenever no exception occurred.
                        result = true;
                    } else {
                        // Unchecking turns WiFi on and lifts the restriction; result stays false,
                        // so the switch shows off.
                        wifiManager.setWifiEnabled(true);
                        if (Build.VERSION.SDK_INT >= 33) {
                            basePolicy.removeUserRestriction("no_change_wifi_state");
                        }
                    }
                } catch (Exception e) {
                    // If setWifiEnabled throws, the restriction step is skipped and the switch
                    // turns off.
                    appLogger.errorDetail("oMDM_owner_base", "setWifiDisabled", e);
                }
                switchCompat.setChecked(result);
                return;
            }
        }
    }
}
