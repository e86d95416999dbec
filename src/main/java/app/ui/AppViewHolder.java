/*
 * Caches the views of one inflated app row so binding sets them directly instead of searching the
 * view tree each time.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.vallerex.offlinemdm.R;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final SwitchCompat suspendSwitch;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView packageView;
    public final TextView sizeView;
    public final TextView statusView;
    public final SwitchCompat hideSwitch;
    public final TextView versionView;

    /**
     * Each id must exist in the row layout; findViewById returns null for a missing id, which
     * would surface as a NullPointerException when the adapter binds.
     */
    public AppViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.appViewerName);
        this.packageView = view.findViewById(R.id.apkViewerPackageId);
        // The version text goes into the view with id appViewerInfo.
        this.versionView = view.findViewById(R.id.appViewerInfo);
        this.sizeView = view.findViewById(R.id.appViewerSize);
        this.dateView = view.findViewById(R.id.appViewerDate);
        this.statusView = view.findViewById(R.id.appViewerStatus);
        this.iconView = view.findViewById(R.id.appViewerIcon);
        // A suspended app cannot be started, so the suspend switch is the one named Disable.
        this.hideSwitch = view.findViewById(R.id.appViewerHide);
        this.suspendSwitch = view.findViewById(R.id.appViewerDisable);
    }
}
