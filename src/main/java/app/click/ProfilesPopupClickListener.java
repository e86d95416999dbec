/*
 * Handles clicks on the profiles screen. Index 0 builds a popup dialog, stores it on the activity,
 * shows it, and then wires two views inside it to new listeners of this class with indexes 1 and
 * 2. Each of those calls the activity's activateStigProfile, so a click in the popup comes back
 * into this same class. A missing window or view raises a NullPointerException, which is caught
 * and logged.
 */
package app.click;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallerex.offlinemdm.ProfilesActivity;
import com.vallerex.offlinemdm.R;

import java.util.Objects;

public final class ProfilesPopupClickListener implements View.OnClickListener {
    public final int index;
    @NonNull
    public final ProfilesActivity activity;

    public ProfilesPopupClickListener(@NonNull final ProfilesActivity a, final int index) {
        this.index = index;
        activity = a;
    }

    @Override
    public void onClick(final View v) {
        switch (index) {
            case 0: // showPopup
                try {
                    // Assigning here replaces any dialog already held in the activity's field.
                    activity.dialog = new Dialog(activity);
                    final var layoutInflater = activity.getLayoutInflater();
                    // The content view is passed only to supply layout parameters; attachToRoot is
                    // false, so the dialog takes the inflated view as its content below.
                    final var dialogView = layoutInflater.inflate(R.layout.popup_profiles, activity.<ViewGroup>findViewById(android.R.id.content), false);

                    activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.dialog.setContentView(dialogView);
                    // Use the color from the current theme as the dialog background.
                    final var typedValue = new TypedValue();
                    // With resolveRefs true, a reference in the theme is followed to its final
                    // value, and data is then used as the packed color.
                    activity.getTheme().resolveAttribute(R.attr.profilePopupBackground, typedValue, true);
                    final var color = typedValue.data;
                    final var window = activity.dialog.getWindow();
                    // A dialog without a window throws here, and the catch below logs the
                    // exception.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(color));

                    // This edits the window's attribute object before show, so the dialog's width
                    // fits its content.
                    final var ai = activity.dialog.getWindow().getAttributes();
                    ai.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The dialog is shown before the lookups below, so if either view is missing
                    // it stays open without click handlers.
                    activity.dialog.show();
                    final LinearLayout activate = activity.dialog.findViewById(R.id.dialogSwitchProfile);
                    final TextView activateTitle = activity.dialog.findViewById(R.id.dialogActivateTitle);
                    // Both views get a new listener, and the title and the row end up calling the
                    // same activation method.
                    activateTitle.setOnClickListener(new ProfilesPopupClickListener(activity, 1));
                    activate.setOnClickListener(new ProfilesPopupClickListener(activity, 2));
                } catch (final NullPointerException e) {
                    activity.logger.error("oMDM_profiles", "showPopup:" + e);
                }
                break;
            // Index 1 and every other index besides 0 do the same thing.
            case 1:
                activity.activateStigProfile();
                break;
            default:
                activity.activateStigProfile();
        }
    }
}
