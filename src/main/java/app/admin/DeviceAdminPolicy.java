package app.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.dialog.AlertBuilder;
import app.ui.DialogButtonListener;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

/**
 * Bound to DeviceOwnerReceiver; the context, flags and devicePolicyManager used below come from
 * BasePolicy.
 */
public final class DeviceAdminPolicy extends BasePolicy {
	public DeviceAdminPolicy(MainActivity activity) {
		super(
			activity,
			new ComponentName(activity, DeviceOwnerReceiver.class),
			(DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE));
	}

	/**
	 * Checks profile ownership and stores the result in the "isProfileOwner" flag, as isOwner does
	 * for the device owner.
	 */
	public final boolean isProfileOwner() {
		boolean profileOwner = devicePolicyManager.isProfileOwnerApp(context.getPackageName());
		flags.setFlag(profileOwner, "isProfileOwner");
		return profileOwner;
	}

	/**
	 * Stores the live profile owner state, then offers an owner the wipe and tells anyone else
	 * that the app is not an owner.
	 */
	public final void verify(MainActivity activity) {
		// isProfileOwner runs first on every call, so the stored flag is refreshed even when the
		// device owner check would also pass.
		if (isProfileOwner() || devicePolicyManager.isDeviceOwnerApp(context.getPackageName())) {
			new AlertDialog.Builder(activity)
				.setMessage(R.string.wipe_confirm)
				.setPositiveButton(android.R.string.ok, new WipeClickListener(this))
				.setNegativeButton(android.R.string.cancel, new DialogButtonListener(1))
				.show();
		} else {
			new AlertBuilder(activity, 0).showAlert(activity.getString(R.string.not_owner));
		}
	}
}
