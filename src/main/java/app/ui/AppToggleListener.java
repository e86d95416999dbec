/*
 * Applies one click on a row's suspend or hide switch. It first requires one of the roles isOwner,
 * isProfileOwner or root from the row's AppLogger; with none, the switch is set off and a toast is
 * shown without touching the item. With a role, it applies the switch's new state through the
 * adapter's AdminPolicy, then sets both the switch and the AppItem from the state the policy
 * reports, so the model matches what took effect and the next bind of a recycled row shows it.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.admin.AdminPolicy;
import app.common.AppLogger;

import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

/**
 * Click handler for the two per-app switches in the list; kind 0 drives the suspend state via
 * suspendSwitch and any other kind drives hide/show via hideSwitch.
 */
public final class AppToggleListener implements View.OnClickListener {
    public final int kind;
    public final AppListAdapter adapter;
    public final AppLogger appLogger;
    public final AppViewHolder holder;
    public final AppItem item;

    public AppToggleListener(AppListAdapter appListAdapter, AppLogger appLogger, AppViewHolder appViewHolder, AppItem appItem, int kind) {
        this.kind = kind;
        this.adapter = appListAdapter;
        this.appLogger = appLogger;
        this.holder = appViewHolder;
        this.item = appItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SwitchCompat switchCompat = this.holder.suspendSwitch;
                AppLogger appLogger = this.appLogger;
                // Any one role is enough; they are checked in this order and evaluation stops at
                // the first match.
                if (appLogger.hasRole("isOwner") || appLogger.hasRole("isProfileOwner") || appLogger.hasRole("root")) {
                    String packageName = this.item.packageName;
                    if (packageName == null) {
                        packageName = "";
                    }
                    // CompoundButton toggles itself before calling the click listener, so
                    // isChecked is the state the user asked for.
                    boolean isChecked = switchCompat.isChecked();
                    AdminPolicy adminPolicy = this.adapter.policy;
                    try {
                        // The admin is identified by the DeviceOwnerReceiver component and a
                        // one-package array is passed; any exception is logged here so the
                        // read-back below still runs.
                        adminPolicy.policyManager.setPackagesSuspended(new ComponentName(adminPolicy.appContext, DeviceOwnerReceiver.class), new String[]{packageName}, isChecked);
                    } catch (Exception e) {
                        adminPolicy.logger.errorDetail("oMDM_v3_AppMgmt", "setPackagesSuspended", e);
                    }
                    // Reading the state back instead of trusting isChecked means a failed call
                    // returns the switch to the real suspension state.
                    switchCompat.setChecked(adminPolicy.isPackageSuspended(packageName));
                    this.item.suspended = switchCompat.isChecked();
                    return;
                }
                // Without a role the switch goes off even if the package is suspended, while
                // item.suspended keeps its old value, so the next bind shows the stored state
                // again.
                switchCompat.setChecked(false);
                Context context = this.adapter.context;
                Toast.makeText(context, context.getString(R.string.opnAMothing), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                SwitchCompat switchCompat = this.holder.hideSwitch;
                AppLogger appLogger = this.appLogger;
                if (appLogger.hasRole("isOwner") || appLogger.hasRole("isProfileOwner") || appLogger.hasRole("root")) {
                    String packageName = this.item.packageName;
                    if (packageName == null) {
                        packageName = "";
                    }
                    boolean isChecked = switchCompat.isChecked();
                    AdminPolicy adminPolicy = this.adapter.policy;
                    boolean hidden;
                    // The code takes hideApp's result as the new hidden state and showApp's result
                    // as now shown, hence the negation; for example showApp returning false leaves
                    // the switch on.
                    if (isChecked) {
                        hidden = adminPolicy.hideApp(packageName);
                    } else {
                        hidden = !adminPolicy.showApp(packageName);
                    }
                    switchCompat.setChecked(hidden);
                    // Stored on the item so a rebind after scrolling shows the same state as the
                    // switch.
                    this.item.hidden = switchCompat.isChecked();
                    return;
                }
                switchCompat.setChecked(false);
                Context context = this.adapter.context;
                Toast.makeText(context, context.getString(R.string.opnAMothing), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
