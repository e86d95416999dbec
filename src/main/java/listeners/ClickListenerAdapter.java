/*
 * Answers the system's provisioning mode request from the button the user taps: it puts the mode
 * into a result intent, returns RESULT_OK and finishes the activity.
 */
package listeners;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

import com.vallerex.offlinemdm.provision.GetProvisioningModeActivity;

/**
 * Returns the chosen provisioning mode to the system: 0 a fully managed device, 1 a managed
 * profile.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final GetProvisioningModeActivity activity;
    public final int mode;

    public ClickListenerAdapter(GetProvisioningModeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        Intent result = new Intent();
        // Any mode other than 0 maps to a managed profile, so an unexpected value such as 2 still
        // asks for a profile.
        result.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_MODE, mode == 0
                ? DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE
                : DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE);
        activity.setResult(GetProvisioningModeActivity.RESULT_OK, result);
        activity.finish();
    }
}
