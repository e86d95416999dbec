/*
 * Runs one fixed action per click, chosen by the index given at construction. Indexes 0 and 1 ask
 * the main activity's profile owner checker to verify against that activity; the others start
 * another screen from it. The clicked view is never read, so each navigation entry needs its own
 * listener with its own index.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.ProfilesActivity;
import com.vallerex.offlinemdm.activity.AppsActivity;
import com.vallerex.offlinemdm.activity.FeaturesActivity;
import com.vallerex.offlinemdm.activity.SecurityActivity;

public final class MainNavigationClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 through 5 have their own cases, and any other value, negative
     * ones included, falls to the default.
     */
    public final int index;
    @NonNull
    public final MainActivity activity;

    public MainNavigationClickListener(@NonNull final MainActivity a, final int index) {
        this.index = index;
        activity = a;
    }

    @Override
    public void onClick(final View ignored) {
        // For example, index 4 starts SecurityActivity, while index 6 or -1 reaches the default
        // and starts AppsActivity.
        switch (index) {
            case 0:
                activity.profileOwnerChecker.verify(activity);
                break;
            case 1:
                activity.profileOwnerChecker.verify(activity);
                break;
            case 2:
                activity.startActivity(new Intent(activity, ProfilesActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, ProfilesActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, SecurityActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, FeaturesActivity.class));
                break;
            default:
                activity.startActivity(new Intent(activity, AppsActivity.class));
        }
    }
}
