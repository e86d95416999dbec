package app.admin;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;

public final class WipeClickListener implements DialogInterface.OnClickListener {
	public final DeviceAdminPolicy owner;

	public WipeClickListener(DeviceAdminPolicy devicePolicy) {
		owner = devicePolicy;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((DevicePolicyManager) owner.devicePolicyManager).wipeData(0);
	}
}
