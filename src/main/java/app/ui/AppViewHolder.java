package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.vallerex.offlinemdm.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one app row, looked up once per inflated row.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final SwitchCompat enableSwitch;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView packageView;
    public final TextView sizeView;
    public final TextView statusView;
    public final SwitchCompat suspendSwitch;
    public final TextView versionView;

    public AppViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.appViewerName);
        this.packageView = (TextView) view.findViewById(R.id.apkViewerPackageId);
        this.versionView = (TextView) view.findViewById(R.id.appViewerInfo);
        this.sizeView = (TextView) view.findViewById(R.id.appViewerSize);
        this.dateView = (TextView) view.findViewById(R.id.appViewerDate);
        this.statusView = (TextView) view.findViewById(R.id.appViewerStatus);
        this.iconView = (ImageView) view.findViewById(R.id.appViewerIcon);
        // The field names are crossed with the view ids: suspendSwitch is bound to appViewerHide
        // and enableSwitch to appViewerDisable. The adapter and listeners rely on this mapping.
        this.suspendSwitch = (SwitchCompat) view.findViewById(R.id.appViewerHide);
        this.enableSwitch = (SwitchCompat) view.findViewById(R.id.appViewerDisable);
        // Looked up but not kept.
        SwitchCompat unusedSwitch = (SwitchCompat) view.findViewById(R.id.appViewerSwitch);
    }
}
