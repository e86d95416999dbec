/*
 * Dispatches a click by the kind fixed at construction and casts the held activity to the screen
 * that kind belongs to, so a kind given the wrong activity fails with a ClassCastException. The
 * login path checks the typed PIN against the stored hash and opens the main screen or warns; the
 * two dialog paths hand their input views to ConfirmClickListener.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.ConfirmClickListener;
import app.ui.DialogButtonListener;
import app.util.ErrorLogger;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.R;
import com.vallerex.offlinemdm.activity.LoginActivity;
import com.vallerex.offlinemdm.activity.SecurityActivity;

/**
 * Button handler chosen by kind: 3 closes the About screen, 4 checks the login PIN, 5 opens the
 * PIN dialog of the Security screen, 6 asks About for the package that takes over ownership.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActionClickListener(int kind, AppCompatActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                LoginActivity login = (LoginActivity) activity;
                // The login field is read as typed, with no trimming, so a trailing space gives a
                // different PIN.
                String pin = ((TextView) login.binding.text).getText().toString();
                // Only the stored hash is compared; an empty PIN never matches one.
                if (!pin.isEmpty() && ErrorLogger.verifyHash(pin, login.settings.getValue("AppPin"))) {
                    // On success the main screen is started with the extra "valid" set to 1, and
                    // login finishes so Back does not return to it.
                    Intent main = new Intent(login, MainActivity.class);
                    main.putExtra("valid", 1);
                    login.startActivity(main);
                    login.finish();
                } else {
                    // A failed check, including the "-" no-PIN value that verifyHash rejects, only
                    // logs and shows a toast, leaving the screen open for another try.
                    login.logger.warn("oMDM_LoginActivity", "Wrong PIN");
                    Toast.makeText(login, login.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 5: {
                SecurityActivity security = (SecurityActivity) activity;
                // The PIN layout is inflated with no parent so the dialog can size it;
                // ConfirmClickListener gets this view with kind 1, and cancel uses
                // DialogButtonListener kind 1.
                View dialogView = security.getLayoutInflater().inflate(R.layout.dialog_pin, null, false);
                new AlertDialog.Builder(security)
                        .setTitle(R.string.opnSecurityPinTitle)
                        .setView(dialogView)
                        .setPositiveButton(android.R.string.ok, new ConfirmClickListener(security, dialogView, 1))
                        .setNegativeButton(android.R.string.cancel, new DialogButtonListener(1))
                        .show();
                return;
            }
            case 6: {
                // About's transfer button: the typed package becomes the new device owner.
                EditText newOwner = new EditText(activity);
                newOwner.setHint(R.string.owner_transfer_hint);
                // The plain EditText goes to ConfirmClickListener with kind 0, and cancel uses
                // DialogButtonListener kind 0.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.owner_transfer)
                        .setView(newOwner)
                        .setPositiveButton(android.R.string.ok, new ConfirmClickListener(activity, newOwner, 0))
                        .setNegativeButton(android.R.string.cancel, new DialogButtonListener(0))
                        .show();
                return;
            }
            // Kind 3, and any kind not handled above, just finishes the activity.
            default:
                activity.finish();
        }
    }
}
