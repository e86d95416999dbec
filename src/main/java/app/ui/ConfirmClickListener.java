/*
 * Handles the confirm button of two dialogs, chosen by kind. Kind 0 comes from AboutActivity with
 * an EditText whose text is passed to OwnerPolicy.transferOwnership, and the outcome is shown in
 * an alert. Any other kind comes from SecurityActivity with the PIN dialog's layout as the view:
 * two empty fields clear the PIN, equal fields store a hash and read it back to check it, and
 * unequal fields are only logged.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.admin.OwnerPolicy;
import androidx.appcompat.app.AppCompatActivity;
import app.common.AppLogger;
import app.dialog.AlertBuilder;
import androidx.appcompat.content.res.AppCompatResources;
import app.util.ErrorLogger;

import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.activity.AboutActivity;
import com.vallerex.offlinemdm.activity.SecurityActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch and with it the activity and view types the casts below expect; a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final View view;
    public final AppCompatActivity activityContext;

    public ConfirmClickListener(AppCompatActivity activityContext, View view, int kind) {
        this.kind = kind;
        this.activityContext = activityContext;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        View view = this.view;
        AppCompatActivity activityContext = this.activityContext;
        switch (this.kind) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) activityContext;
                EditText editText = (EditText) view;
                String newOwner = editText.getText().toString();
                // Built before the try so the catch can report failure through the same builder.
                AlertBuilder alertBuilder = new AlertBuilder(aboutActivity, 0);
                try {
                    // Every path shows the result, so the user learns whether the transfer was
                    // sent.
                    if (new OwnerPolicy(aboutActivity, 1).transferOwnership(aboutActivity, newOwner)) {
                        alertBuilder.showAlert(aboutActivity.getString(R.string.owner_transfer_success));
                    } else {
                        alertBuilder.showAlert(aboutActivity.getString(R.string.owner_transfer_fail));
                    }
                    return;
                } catch (Exception e) {
                    // An exception reaches the user the same way as a false result from
                    // transferOwnership.
                    ErrorLogger.logError("oMDM_About", "transferOwner", e);
                    alertBuilder.showAlert(aboutActivity.getString(R.string.owner_transfer_fail));
                    return;
                }
            default:
                SecurityActivity securityActivity = (SecurityActivity) activityContext;
                TextView textView = view.findViewById(R.id.opnPinPinEdit);
                TextView confirmView = view.findViewById(R.id.opnPinPinConfirm);
                // Only both fields empty clears the PIN; one filled and one empty, such as "1234"
                // and "", fails the equality test below and is only logged.
                if (textView.getText().toString().isEmpty() && confirmView.getText().toString().isEmpty()) {
                    securityActivity.prefs.setFlag(false, "openPin");
                    SharedPreferences.Editor editor = securityActivity.prefs.editor;
                    // The value "-" is written instead of removing the key, and the openPin flag
                    // is switched off beside it.
                    editor.putString("AppPin", "-");
                    editor.commit();
                    securityActivity.logger.info("oMDM_SecurityActivity", "Pin cleared");
                    Toast.makeText(securityActivity, securityActivity.getString(R.string.opnSecurityPinButtonClear), Toast.LENGTH_LONG).show();
                    ((TextView) securityActivity.binding.text).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(securityActivity, R.drawable.ic_lx_lock_unlocked), null, null, null);
                    return;
                } else if (textView.getText().toString().equals(confirmView.getText().toString())) {
                    try {
                        securityActivity.logger.info("oMDM_SecurityActivity", "Pin match");
                        securityActivity.prefs.setFlag(true, "openPin");
                        AppLogger appLogger = securityActivity.prefs;
                        // Only the hash from ErrorLogger.hashPin is stored, never the typed PIN.
                        String pinHash = ErrorLogger.hashPin(textView.getText().toString());
                        SharedPreferences.Editor editor = appLogger.editor;
                        editor.putString("AppPin", pinHash);
                        // commit, unlike apply, finishes writing before it returns, so the value
                        // is on disk before getValue reads AppPin below.
                        editor.commit();
                        Toast.makeText(securityActivity, securityActivity.getString(R.string.opnSecurityPinButtonSave), Toast.LENGTH_LONG).show();
                        // Checks the stored hash against the typed PIN; only on success does the
                        // lock icon change, otherwise a warning is logged while the save toast has
                        // already been shown.
                        if (ErrorLogger.verifyHash(textView.getText().toString(), securityActivity.prefs.getValue("AppPin"))) {
                            securityActivity.logger.info("oMDM_SecurityActivity", "Verify Works");
                            ((TextView) securityActivity.binding.text).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(securityActivity, R.drawable.ic_lx_lock_open), null, null, null);
                            return;
                        }
                        securityActivity.logger.warn("oMDM_SecurityActivity", "PIN Mismatch");
                        return;
                    } catch (Exception e) {
                        securityActivity.logger.errorDetail("oMDM_SecurityActivity", "onCreateDialog", e);
                        return;
                    }
                } else {
                    // When the entries differ nothing is saved, no flag changes and no toast is
                    // shown.
                    securityActivity.logger.info("oMDM_SecurityActivity", "Pin NOT match");
                    return;
                }
        }
    }
}
