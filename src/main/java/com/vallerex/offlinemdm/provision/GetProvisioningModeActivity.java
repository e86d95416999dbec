/*
 * Shows the provisioning mode choices allowed by the incoming intent and attaches a click listener
 * to each shown button. All three option views are hidden first, and each is made visible only if
 * its mode appears in the allowed modes extra. A missing or empty extra counts as allowing both
 * managed profile and fully managed device.
 */
package com.vallerex.offlinemdm.provision;

import listeners.ClickListenerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.vallerex.offlinemdm.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GetProvisioningModeActivity extends Activity {

    /**
     * Passed with the activity to the device owner button's listener, while the work profile
     * button's listener gets 1.
     */
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onBackPressed() {
        // Cancelled is returned when the user backs out without picking a mode.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.get_provisioning_mode);
        LinearLayout linearLayout = findViewById(R.id.get_provisioning_mode_layout);
        // Everything starts hidden, so the checks below decide on their own which options appear.
        linearLayout.findViewById(R.id.work_profile).setVisibility(View.GONE);
        linearLayout.findViewById(R.id.device_owner).setVisibility(View.GONE);
        linearLayout.findViewById(R.id.provisioning_mode_work_profile_on_organization_owned_device).setVisibility(View.GONE);
        ArrayList<Integer> intArrayListExtra = getIntent().getIntegerArrayListExtra(DevicePolicyManager.EXTRA_PROVISIONING_ALLOWED_PROVISIONING_MODES);
        // Example: with no extra, the list becomes managed profile and fully managed device, so
        // the device owner option, the work profile option and the organization-owned view are all
        // shown.
        if (intArrayListExtra == null || intArrayListExtra.isEmpty()) {
            intArrayListExtra = new ArrayList<>();
            intArrayListExtra.add(DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE);
            intArrayListExtra.add(DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE);
        }
        if (intArrayListExtra.contains(DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE)) {
            linearLayout.findViewById(R.id.device_owner).setVisibility(View.VISIBLE);
            linearLayout.findViewById(R.id.device_owner_button).setOnClickListener(new ClickListenerAdapter(this, DEFAULT_MODE));
        }
        // A managed profile on a personal device also shows the work profile option.
        if (intArrayListExtra.contains(DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE) || intArrayListExtra.contains(DevicePolicyManager.PROVISIONING_MODE_MANAGED_PROFILE_ON_PERSONAL_DEVICE)) {
            // The organization-owned view appears only when full management is also allowed; with
            // only a managed profile mode allowed, it stays hidden.
            if (intArrayListExtra.contains(DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE)) {
                linearLayout.findViewById(R.id.provisioning_mode_work_profile_on_organization_owned_device).setVisibility(View.VISIBLE);
            }
            linearLayout.findViewById(R.id.work_profile).setVisibility(View.VISIBLE);
            linearLayout.findViewById(R.id.work_profile_button).setOnClickListener(new ClickListenerAdapter(this, 1));
        }
    }
}
