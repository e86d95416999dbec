/*
 * Turns a list of AppItem records into app rows showing name, package, version, size, date, status
 * and icon, and gives each row a suspend switch and a hide switch. Both switches get
 * AppToggleListener instances that reach back through this adapter for its context and its single
 * AdminPolicy, so every row applies changes through the same policy object.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.admin.AdminPolicy;
import app.common.AppLogger;
import androidx.appcompat.content.res.AppCompatResources;

import com.vallerex.offlinemdm.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list object itself, not a copy, so getItemCount follows later changes to
     * it; every element must be an AppItem or binding fails on the cast.
     */
    public final ArrayList items;
    public final Context context;
    public final AdminPolicy policy;

    public AppListAdapter(ArrayList arrayList, Context context) {
        this.items = arrayList;
        this.context = context;
        // Created once per adapter and shared by every row's listeners through the adapter
        // reference.
        this.policy = new AdminPolicy(context);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        Context context = this.context;
        AppItem appItem = (AppItem) this.items.get(i);
        TextView textView = appViewHolder.nameView;
        SwitchCompat switchCompat = appViewHolder.hideSwitch;
        SwitchCompat suspendSwitch = appViewHolder.suspendSwitch;
        ImageView imageView = appViewHolder.iconView;
        textView.setText(appItem.name);
        TextView packageView = appViewHolder.packageView;
        String packageName = appItem.packageName;
        if (packageName == null) {
            packageName = "";
        }
        packageView.setText(packageName);
        appViewHolder.versionView.setText(appItem.version);
        appViewHolder.sizeView.setText(appItem.size);
        appViewHolder.dateView.setText(appItem.date);
        appViewHolder.statusView.setText(appItem.status);
        try {
            PackageManager packageManager = context.getPackageManager();
            String iconPackage = appItem.packageName;
            if (iconPackage == null) {
                iconPackage = "";
            }
            // getApplicationIcon throws NameNotFoundException for a package that is not installed,
            // so such rows fall back to the placeholder drawable instead of failing the bind.
            imageView.setImageDrawable(packageManager.getApplicationIcon(iconPackage));
        } catch (PackageManager.NameNotFoundException e) {
            imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_lx_placeholder));
        }
        // One AppLogger per bind serves both switch listeners of the row; they call hasRole on it
        // only when clicked.
        AppLogger appLogger = new AppLogger(context, 2);
        suspendSwitch.setChecked(appItem.suspended);
        // Listeners are replaced on every bind, so a recycled holder acts on the item it now
        // shows, not the one bound before; kind 0 means suspend and 1 means hide.
        suspendSwitch.setOnClickListener(new AppToggleListener(this, appLogger, appViewHolder, appItem, 0));
        switchCompat.setChecked(appItem.hidden);
        switchCompat.setOnClickListener(new AppToggleListener(this, appLogger, appViewHolder, appItem, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing the parent
        // still applies its layout params.
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_app, viewGroup, false));
    }
}
