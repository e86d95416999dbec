/*
 * Base for device policy classes that read and change device state through DevicePolicyManager,
 * UserManager and WifiManager. It logs each step and turns exceptions into fixed return values.
 * Two AppLogger instances are kept: logger writes log lines, and flags stores named booleans.
 * isOwner writes the "isOwner" flag that isPackageSuspended and transferOwnership later read, so
 * those two act only after an ownership check has stored true. Most calls name the subclass's
 * adminComponent, while getAdminComponent, isPackageSuspended and transferOwnership build a device
 * owner receiver name instead. Restriction checks return the UserManager state, and most report
 * true if their own code throws.
 */
package app.admin;

import security.PasswordPolicyHelper;

import app.common.AppLogger;

import androidx.appcompat.app.AppCompatActivity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.UserManager;

import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class BasePolicy {
	public final Context context;
	/**
	 * Admin named by most DevicePolicyManager calls here; each subclass picks which receiver it
	 * is.
	 */
	public final ComponentName adminComponent;
	public final DevicePolicyManager devicePolicyManager;
	/**
	 * Despite its name this is an AppLogger used as a boolean store through getFlag and setFlag,
	 * for keys such as "isOwner", "isProfileOwner" and "cameraHack".
	 */
	public final AppLogger flags;
	public final AppLogger logger;
	/**
	 * Lazily filled by getAdminComponent; it stays null until that method's first call.
	 */
	public ComponentName cachedAdminName;

	public BasePolicy(Context context, ComponentName component, DevicePolicyManager manager) {
		this.context = context;
		adminComponent = component;
		logger = new AppLogger(context, 3);
		logger.logInfo("oMDM_owner_base", "mReceiver: " + component.getClassName());
		devicePolicyManager = manager;
		flags = new AppLogger(context, 2);
		context.getPackageManager();
	}

	/**
	 * Errors are logged and swallowed, so a caller adding many restrictions in sequence keeps
	 * going past a rejected one.
	 */
	public final void addUserRestriction(String key) {
		try {
			logger.logDebug("oMDM_owner_base", "Adding User Restriction: ".concat(key));
			devicePolicyManager.addUserRestriction(adminComponent, key);
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "addUserRestriction", ex);
		}
	}

	/**
	 * From API 35 the policy is read; before that the stored "cameraHack" flag is used.
	 */
	public final boolean isCameraDisabled() {
		try {
			// Below API 35 no DevicePolicyManager call is made; the stored flag is the only
			// source.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				boolean dpmCam = devicePolicyManager.getCameraDisabled(adminComponent);
				logger.logDebug("oMDM_owner_base", "getCameraDisabled: " + dpmCam);
				return dpmCam;
			} else {
				return flags.getFlag("cameraHack");
			}
		} catch (Exception ex) {
			logger.logInfo("oMDM_owner_base", "setCameraDisabled: " + ex);
			// Any exception, including one from the flag read, reports the camera as enabled.
			return false;
		}
	}

	/**
	 * Device owner receiver component, built once and cached.
	 */
	public final ComponentName getAdminComponent(Context context) {
		// The context argument matters only on the first call; later calls return the cached name
		// whatever context they pass.
		return cachedAdminName == null ? (cachedAdminName = new ComponentName(
			context.getApplicationContext().getPackageName(),
			"com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver")
		) : cachedAdminName;
	}

	/**
	 * Whether the given user restriction is in force for the current user.
	 */
	public final boolean hasUserRestriction(String key) {
		try {
			// The UserManager comes from the stored context, so the check covers that context's
			// user; an exception reports false.
			boolean result = ((UserManager) context.getSystemService(Context.USER_SERVICE)).hasUserRestriction(key);
			logger.logDebug("oMDM_owner_base", "hasUserRestriction: " + key + " : " + result);
			return result;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "hasUserRestriction", ex);
			return false;
		}
	}

	/**
	 * Prompt if the password is not sufficient
	 */
	public final void promptPasswordChange() {
		// Not wrapped in try, so an exception here reaches the caller; in applyStigRequirements
		// the outer catch takes it.
		if (!devicePolicyManager.isActivePasswordSufficient()) {
			logger.logWarning("oMDM_owner_base", "Active Password is NOT Sufficient");
			logger.logDebug("oMDM_owner_base", "Prompting Password Change");
			Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			// NEW_TASK lets the stored context start the settings screen even when it is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			logger.logDebug("oMDM_owner_base", "Active Password is Sufficient");
		}
	}

	/**
	 * Both this and the checks below return the restriction state; true is returned only if the
	 * code around hasUserRestriction throws, and that method already catches its own errors and
	 * returns false.
	 */
	public final boolean isAppInstallPrevented() {
		try {
			final boolean installRestricted = hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS);
			logger.logDebug("oMDM_owner_base", "isAppInstallPrevented: " + installRestricted);
			return installRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isAppInstallPrevented", ex);
		}
		return true;
	}

	/**
	 * Same pattern as isAppInstallPrevented, for DISALLOW_BLUETOOTH.
	 */
	public final boolean isBluetoothDisabled() {
		try {
			final boolean bluetoothDisabled = hasUserRestriction(UserManager.DISALLOW_BLUETOOTH);
			logger.logDebug("oMDM_owner_base", "Bluetooth Disabled: " + bluetoothDisabled);
			return bluetoothDisabled;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isBluetoothDisabled", ex);
		}
		return true;
	}

	/**
	 * Checks the outgoing calls restriction; incoming calls are not looked at.
	 */
	public final boolean isCallsPrevented() {
		try {
			boolean isCallRestricted = hasUserRestriction(UserManager.DISALLOW_OUTGOING_CALLS);
			logger.logDebug("oMDM_owner_base", "isCallsPrevented: " + isCallRestricted);
			return isCallRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isCallsPrevented", ex);
		}
		return true;
	}

	public final boolean isDebugFeaturesPrevented() {
		try {
			final boolean isDebuggingRestricted = hasUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES);
			logger.logDebug("oMDM_owner_base", "isDebugFeaturesPrevented: " + isDebuggingRestricted);
			return isDebuggingRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isDebugFeaturesPrevented", ex);
		}
		return true;
	}

	public final boolean isFactoryResetPrevented() {
		try {
			final boolean isFactoryResetRestricted = hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET);
			logger.logDebug("oMDM_owner_base", "isFactoryResetPrevented: " + isFactoryResetRestricted);
			return isFactoryResetRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isFactoryResetPrevented", ex);
		}
		return true;
	}

	/**
	 * Only checked from API 35; reports false below that.
	 */
	public final boolean isNfcDisabled() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				// The restriction is named by a string literal rather than a UserManager constant.
				final boolean nfcDisabled = hasUserRestriction("no_near_field_communication_radio");
				logger.logDebug("oMDM_owner_base", "NFC Disabled: " + nfcDisabled);
				return nfcDisabled;
			}
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isNFCDisabled", ex);
		}
		// Reached both below API 35 and after an exception, so both report NFC as not disabled.
		return false;
	}

	/**
	 * Checks device ownership and stores the result in the "isOwner" flag.
	 */
	public final boolean isOwner(AppCompatActivity activityContext) {
		try {
			// The activity's manager and component are used for the check and for logging only;
			// the package name checked comes from the stored context.
			DevicePolicyManager manager = (DevicePolicyManager) activityContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
			final ComponentName component = new ComponentName(activityContext, DeviceOwnerReceiver.class);
			logger.logInfo("oMDM_owner_base", "COMP NAME: " + component);
			boolean result = manager.isDeviceOwnerApp(context.getPackageName());
			// Only a successful check updates the flag; on an exception the earlier stored value
			// stays.
			flags.setFlag(result, "isOwner");
			return result;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isOwner", ex);
			logger.logInfo("oMDM_owner_base", "isOwner: false");
			return false;
		}
	}

	public final boolean isPackageSuspended(final String packageName) {
		// Without either stored flag the method returns false and makes no DevicePolicyManager
		// call.
		if (flags.getFlag("isOwner") || flags.getFlag("isProfileOwner")) {
			try {
				// Queried as the device owner receiver, not as adminComponent.
				final boolean isSuspended = devicePolicyManager.isPackageSuspended(new ComponentName(
						context,
						DeviceOwnerReceiver.class),
					packageName
				);
				logger.logInfo("oMDM_owner_base", packageName + " Suspended: " + isSuspended);
				return isSuspended;
			} catch (Exception ex) {
				logger.logError("oMDM_owner_base", "isPackageSuspended", ex);
			}
		}
		return false;
	}

	public final boolean isSmsPrevented() {
		try {
			final boolean isSMSRestricted = hasUserRestriction(UserManager.DISALLOW_SMS);
			logger.logDebug("oMDM_owner_base", "isSMSPrevented: " + isSMSRestricted);
			return isSMSRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isSMSPrevented", ex);
		}
		return true;
	}

	public final boolean isSafeBootPrevented() {
		try {
			final boolean isSafeBootRestricted = hasUserRestriction(UserManager.DISALLOW_SAFE_BOOT);
			logger.logDebug("oMDM_owner_base", "isSafeBootPrevented: " + isSafeBootRestricted);
			return isSafeBootRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isSafeBootPrevented", ex);
		}
		return true;
	}

	public final boolean isScreenCapturePrevented() {
		try {
			// Read from DevicePolicyManager for adminComponent rather than as a user restriction;
			// an exception reports true.
			final boolean screenCapture = devicePolicyManager.getScreenCaptureDisabled(adminComponent);
			logger.logDebug("oMDM_owner_base", "isScreenCapturePrevented: " + screenCapture);
			return screenCapture;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isScreenCapturePrevented", ex);
		}
		return true;
	}

	public final boolean isTetheringPrevented() {
		try {
			final boolean tethering = hasUserRestriction(UserManager.DISALLOW_CONFIG_TETHERING);
			logger.logDebug("oMDM_owner_base", "isTetheringPrevented: " + tethering);
			return tethering;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isTetheringPrevented", ex);
		}
		return true;
	}

	public final boolean isUserAddPrevented() {
		try {
			final boolean isUserRestricted = hasUserRestriction(UserManager.DISALLOW_ADD_USER);
			logger.logDebug("oMDM_owner_base", "isUserPrevented: " + isUserRestricted);
			return isUserRestricted;
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isUserPrevented", ex);
		}
		return true;
	}

	/**
	 * Disabled or disabling counts as disabled.
	 */
	public final boolean isWifiDisabled() {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Only DISABLED and DISABLING count as off; ENABLED, ENABLING and UNKNOWN all fall
			// through to false.
			int wifiState = wifiManager.getWifiState();
			logger.logDebug("oMDM_owner_base", "Wifi Disabled: " + wifiState);
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				return true;
			} else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
				return true;
			}
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "isWifiDisabled", ex);
		}
		return false;
	}

	public final void removeUserRestriction(String key) {
		try {
			logger.logDebug("oMDM_owner_base", "Remove User Restriction: ".concat(key));
			// Clears one restriction for adminComponent; like addUserRestriction it logs failures
			// instead of throwing.
			devicePolicyManager.clearUserRestriction(adminComponent, key);
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "removeUserRestriction", ex);
		}
	}

	/**
	 * Returns whether the backup service is enabled afterwards.
	 */
	public final boolean setBackupEnabled(boolean backupEnabled) {
		try {
			logger.logDebug("oMDM_owner_base", "Setting Backup Service: " + backupEnabled);
			devicePolicyManager.setBackupServiceEnabled(adminComponent, backupEnabled);
			// The state is read back after the set call, so a call the platform ignored shows up
			// as an unchanged value. An exception reports true.
			return devicePolicyManager.isBackupServiceEnabled(adminComponent);
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "setBackupServiceEnabled", ex);
			return true;
		}
	}

	/**
	 * Applies the STIG password, lock screen and user restriction settings.
	 */
	public final void applyStigRequirements() {
		try {
			logger.logDebug("oMDM_owner_base", "Setting STIG requirements");
			// From SDK 32 complexity goes to PasswordPolicyHelper; below that the older quality
			// and minimum length calls are made, each in its own try.
			if (Build.VERSION.SDK_INT >= 32) {
				logger.logDebug("oMDM_owner_base", "Using API 31+");
				try {
					logger.logDebug("oMDM_owner_base", "Setting Password Complexity API31+");
					PasswordPolicyHelper.applyComplexity(devicePolicyManager);
				} catch (Exception e) {
					logger.logError("oMDM_owner_base", "setRequiredPasswordComplexity ", e);
				}
			} else {
				try {
					logger.logDebug("oMDM_owner_base", "Setting Password Quality");
					// Password quality and minimum length are set in separate try blocks, so a
					// rejected quality setting still lets the length of 6 be applied.
					devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
				} catch (Exception e) {
					logger.logError("oMDM_owner_base", "setPasswordQuality", e);
				}
				try {
					logger.logDebug("oMDM_owner_base", "Setting Password Min Length");
					devicePolicyManager.setPasswordMinimumLength(adminComponent, 6);
				} catch (Exception e) {
					logger.logError("oMDM_owner_base", "setPasswordMinimumLength", e);
				}
			}

			// The DevicePolicyManager limit is in milliseconds: 180000 = 3 × 60 × 1000.
			long maxTTL = 180000;// 3 min
			logger.logDebug("oMDM_owner_base", "Setting Max time to lock: " + maxTTL);
			try {
				devicePolicyManager.setMaximumTimeToLock(adminComponent, maxTTL);
			} catch (Exception e) {
				logger.logError("oMDM_owner_base", "setMaximumTimeToLock", e);
			}

			// Sets the DevicePolicyManager limit of failed unlock attempts before a wipe, here 10.
			int SIMMOCAPPLOCKOUT = 10;
			logger.logDebug("oMDM_owner_base", "Setting Max Failed For Wipe: " + SIMMOCAPPLOCKOUT);
			try {
				devicePolicyManager.setMaximumFailedPasswordsForWipe(adminComponent, SIMMOCAPPLOCKOUT);
			} catch (Exception e) {
				logger.logError("oMDM_owner_base", "setMaximumFailedPasswordsForWipe", e);
			}

			// ORs four keyguard feature bits into one mask, and the whole mask is applied in one
			// call.
			final int KEYGUARD_FEATURES_SIMMOCLOCK = DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS
				| DevicePolicyManager.KEYGUARD_DISABLE_TRUST_AGENTS
				| DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT
				| DevicePolicyManager.KEYGUARD_DISABLE_BIOMETRICS;
			logger.logDebug("oMDM_owner_base", "Setting Keyguard features disabled: " + KEYGUARD_FEATURES_SIMMOCLOCK);
			try {
				devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, KEYGUARD_FEATURES_SIMMOCLOCK);
			} catch (Exception e) {
				logger.logError("oMDM_owner_base", "setKeyguardDisabledFeatures", e);
			}
			// Disable cloud backup
			setBackupEnabled(false);

			// Each restriction is its own call with its own catch, so one rejected key does not
			// stop the ones after it.
			addUserRestriction(UserManager.DISALLOW_AUTOFILL);
			addUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
			addUserRestriction(UserManager.DISALLOW_CONFIG_CREDENTIALS);
			addUserRestriction(UserManager.DISALLOW_SHARE_INTO_MANAGED_PROFILE);
			addUserRestriction(UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE);
			addUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
			addUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES_GLOBALLY);
			addUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES);
			addUserRestriction(UserManager.DISALLOW_USB_FILE_TRANSFER);
			// Disallow external storage media
			addUserRestriction(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA);
			addUserRestriction(UserManager.DISALLOW_BLUETOOTH);
			addUserRestriction(UserManager.DISALLOW_CONFIG_DATE_TIME);
			// Prevent NFC transmit out
			addUserRestriction(UserManager.DISALLOW_OUTGOING_BEAM);
			// Runs after the password rules are set, so sufficiency is judged against the new
			// policy; an exception here goes to the outer catch.
			promptPasswordChange();
			logger.logDebug("oMDM_owner_base", " Done Setting STIG requirements");
		} catch (Exception ex) {
			logger.logError("oMDM_owner_base", "setStig", ex);
		}
	}

	/**
	 * Hands device ownership to the provisioning receiver of the given package.
	 */
	public final boolean transferOwnership(Context context, String packageName) {
		// Only acts when the stored "isOwner" flag is true.
		boolean isOwner = flags.getFlag("isOwner");
		if (isOwner) {
			// find the provisioning receiver of the target package
			String className = "?";
			try {
				Intent intent = new Intent("android.app.action.PROFILE_PROVISIONING_COMPLETE", null);
				// Receivers are looked up with the stored context, while the parameter of the same
				// name is used only for the source component below.
				List<ResolveInfo> apInfo = this.context.getPackageManager().queryBroadcastReceivers(intent, 0);
				ResolveInfo resolveInfo;
				for (Iterator<ResolveInfo> resolveInfoInter = apInfo.iterator(); resolveInfoInter.hasNext(); ) {
					resolveInfo = resolveInfoInter.next();
					// Every match overwrites className, so the last matching receiver in the list
					// is used.
					if (Objects.equals(resolveInfo.activityInfo.applicationInfo.packageName, packageName)) {
						className = resolveInfo.activityInfo.name;
					}
					// Logged on each pass of the loop, so the value shown may be the one from an
					// earlier match or still "?".
					logger.logDebug("oMDM_owner_base", "Found Class name: " + className);
				}
			} catch (Exception ex) {
				logger.logError("oMDM_owner_base", "transferDeviceOwner:getting Class", ex);
				return false;
			}
			try {
				if (!Objects.equals(className, "?")) {
					ComponentName cn = new ComponentName(packageName, className);
					// The source admin is the device owner receiver built from the parameter
					// context; no admin extras bundle is passed.
					ComponentName componentName = new ComponentName(context, DeviceOwnerReceiver.class);
					devicePolicyManager.transferOwnership(componentName, cn, null);
					logger.logDebug("oMDM_owner_base", "Transfer ownership sent to: " + cn);
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				logger.logError("oMDM_owner_base", "transferDeviceOwner", ex);
				return false;
			}
		} else {
			logger.logDebug("oMDM_owner_base", "Can't transfer owner, not owner");
			return false;
		}
	}
}
