/*
 * Hides and unhides installed packages through DevicePolicyManager, naming this app's device owner
 * receiver from getAdminComponent as the admin. That is a different component from the
 * AdminReceiver name passed to the base constructor. Both change methods read the hidden state
 * first. A package already in the wanted state returns true without a change. Failures, whether a
 * false return or an exception, are logged and reported as false.
 */
package app.admin;

import app.util.ErrorLogger;

import app.common.AppLogger;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.vallerex.offlinemdm.receivers.AdminReceiver;

public final class AdminPolicy extends BasePolicy {
	public final AppLogger appLogger;
	public final Context appContext;
	/**
	 * Filled in the constructor's try block; if getSystemService throws there, the error is logged
	 * and the field keeps its default.
	 */
	public DevicePolicyManager policyManager;

	public AdminPolicy(Context context) {
		super(
			context,
			new ComponentName(context, AdminReceiver.class),
			(DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE));
		appContext = context;
		appLogger = new AppLogger(context, 3);
		try {
			policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			context.getPackageManager();
		} catch (Exception e) {
			ErrorLogger.logError(
				"oMDM_v3_AppMgmt",
				"Class Init",
				e);
		}
	}

	/**
	 * Whether the package is hidden; false when this app is not the owner.
	 */
	public final boolean isAppHidden(String packageName) {
		try {
			// getAdminComponent builds the receiver name on its first call and reuses it
			// afterwards.
			return policyManager.isApplicationHidden(getAdminComponent(appContext), packageName);
		} catch (SecurityException se) {
			appLogger.logDebug(
				"oMDM_v3_AppMgmt",
				"Not the Owner");
			return false;
		}
	}

	/**
	 * Returns true when the package is already hidden or setApplicationHidden reports success. A
	 * non-owner gets false from isAppHidden and so reaches the set call, whose SecurityException
	 * is caught below.
	 */
	public final boolean hideApp(String packageName) {
		try {
			if (isAppHidden(packageName)) {
				appLogger.logInfo(
					"oMDM_v3_AppMgmt",
					"Owner Package: " + packageName + "State: Already Disabled");
				return true;
			} else {
				// setApplicationHidden returns false when the state was not changed, and that
				// skips to the failure log at the end.
				if (policyManager.setApplicationHidden(
					getAdminComponent(appContext), packageName, true)
				) {
					appLogger.logInfo(
						"oMDM_v3_AppMgmt",
						"Owner Package: " + packageName + "State: Disabled");
					return true;
				}
			}
		} catch (SecurityException se) {
			appLogger.logWarning(
				"oMDM_v3_AppMgmt",
				"ownerHideComName: " + se);
		} catch (Exception e) {
			appLogger.logError(
				"oMDM_v3_AppMgmt",
				"ownerDisableComName",
				e);
		}
		// Reached by every path that did not return true, whether the set call returned false or
		// an exception was caught.
		appLogger.logInfo(
			"oMDM_v3_AppMgmt",
			"Owner Package: " + packageName + "State error: Still Enabled");
		return false;
	}

	/**
	 * Returns true when the package is not hidden or the unhide call succeeds. A SecurityException
	 * from either call falls through to false.
	 */
	public final boolean showApp(String packageName) {
		try {
			// Asked directly, not through isAppHidden, so that a non-owner's SecurityException
			// reports failure instead of "Already Enabled".
			if (policyManager.isApplicationHidden(getAdminComponent(appContext), packageName)) {
				if (policyManager.setApplicationHidden(
					getAdminComponent(appContext), packageName, false)
				) {
					appLogger.logInfo(
						"oMDM_v3_AppMgmt",
						"Owner Package: " + packageName + "State: Enabled");
					return true;
				}
			} else {
				appLogger.logInfo(
					"oMDM_v3_AppMgmt",
					"Owner Package: " + packageName + "State: Already Enabled");
				return true;
			}
		} catch (SecurityException se) {
			appLogger.logWarning(
				"oMDM_v3_AppMgmt",
				"ownerEnabledComName: " + se);
		} catch (Exception e) {
			appLogger.logError(
				"oMDM_v3_AppMgmt",
				"ownerEnableComName",
				e);
		}
		// Shared failure exit for both catch blocks and for a false return from
		// setApplicationHidden.
		appLogger.logInfo(
			"oMDM_v3_AppMgmt",
			"Owner Package: " + packageName + "State error: Still Disabled");
		return false;
	}
}
