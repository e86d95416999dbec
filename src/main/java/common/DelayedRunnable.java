/*
 * Builds one list item per installed package, hidden ones included, with its label, version, size,
 * update date, enabled status and the policy's suspended and hidden state. It then attaches the
 * filled adapter to the Apps screen's RecyclerView. It reads the screen's views, so it has to run
 * after the Apps screen has set its content view.
 */
package common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppItem;
import app.ui.AppListAdapter;

import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.activity.AppsActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Fills the Apps screen's list with the installed apps, after the screen is up.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final AppsActivity activity;

    public DelayedRunnable(int kind, AppsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<AppItem> items = new ArrayList<>();
        // The adapter is made before the loop because its policy answers the suspended and hidden
        // queries for each package.
        AppListAdapter adapter = new AppListAdapter(items, activity);
        PackageManager packageManager = activity.getPackageManager();
        // Hidden apps count as uninstalled, so they are asked for too; otherwise a hidden app
        // could never be shown again.
        for (PackageInfo info : packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES)) {
            ApplicationInfo app = info.applicationInfo;
            AppItem item = new AppItem();
            item.packageName = info.packageName;
            // A package with no ApplicationInfo is labelled with its package name.
            item.name = app == null ? info.packageName : String.valueOf(app.loadLabel(packageManager));
            item.version = info.versionName;
            // Size is the length of the APK file at sourceDir in the short format, such as 12 MB;
            // blank when there is no application info or path.
            item.size = app == null || app.sourceDir == null ? ""
                    : Formatter.formatShortFileSize(activity, new File(app.sourceDir).length());
            // lastUpdateTime is milliseconds since the epoch, shown in the device's short date
            // format.
            item.date = DateFormat.getDateFormat(activity).format(info.lastUpdateTime);
            // A package with no application info counts as disabled.
            item.status = activity.getString(app != null && app.enabled ? R.string.app_status_enabled : R.string.app_status_disabled);
            item.suspended = adapter.policy.isPackageSuspended(info.packageName);
            item.hidden = adapter.policy.isAppHidden(info.packageName);
            items.add(item);
        }
        // The layout manager is set before the adapter so the list has a layout to place its rows
        // with.
        RecyclerView list = activity.findViewById(R.id.appList);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }
}
