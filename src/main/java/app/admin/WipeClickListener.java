/*
 * A dialog click handler that wipes device data through the owner's DevicePolicyManager with no
 * wipe flags, whichever button was pressed.
 */
package app.admin;

import android.content.DialogInterface;

public final class WipeClickListener implements DialogInterface.OnClickListener {
	public final DeviceAdminPolicy owner;

	public WipeClickListener(DeviceAdminPolicy devicePolicy) {
		owner = devicePolicy;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.devicePolicyManager.wipeData(0);
	}
}
