package app.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.vallerex.offlinemdm.receivers.AdminReceiver;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

public final class OwnerPolicy extends BasePolicy {
	/**
	 * Mode 1 binds to the device owner receiver, any other mode to the admin receiver.
	 */
	public OwnerPolicy(Context context, int i) {
		// Only mode 1 selects DeviceOwnerReceiver; every other value, including 0 and negatives,
		// falls to AdminReceiver.
		super(context,
			i == 1 ? new ComponentName(context, DeviceOwnerReceiver.class) : new ComponentName(
				context,
				AdminReceiver.class),
			(DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE));
	}
}
