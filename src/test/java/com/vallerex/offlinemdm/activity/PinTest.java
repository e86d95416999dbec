/*
 * Sets, changes and clears the app PIN through SecurityActivity's dialog, and checks how
 * LoginActivity responds. enterPins fills both fields of the change dialog and confirms. signIn
 * builds a new LoginActivity, types a PIN and taps login. Stored state is read back through the
 * activity's prefs and through a fresh AppLogger.
 */
package com.vallerex.offlinemdm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.R;

import app.common.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    private final SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();

    /**
     * Idles the main looper after confirming, so any posted save has run before the caller reads
     * prefs.
     */
    private void enterPins(String pin, String confirm) {
        security.findViewById(R.id.changePin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.opnPinPinEdit)).setText(pin);
        ((EditText) dialog.findViewById(R.id.opnPinPinConfirm)).setText(confirm);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity signIn(String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.pinText)).setText(pin);
        login.findViewById(R.id.loginClick).performClick();
        return login;
    }

    @Test
    public void pinSetOnSecurityScreenSignsInAndWrongOneIsRefused() {
        enterPins("4711", "4711");
        // The stored AppPin value must not contain the PIN digits, and the openPin flag must be
        // on.
        String stored = security.prefs.getValue("AppPin");
        assertTrue(security.prefs.getFlag("openPin"));
        assertFalse(stored.contains("4711"));

        // A wrong PIN starts nothing, keeps the login screen open and shows the login_failed
        // toast.
        LoginActivity wrong = signIn("1234");
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(wrong.isFinishing());
        assertEquals(wrong.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

        // The right PIN opens MainActivity and finishes the login screen.
        LoginActivity right = signIn("4711");
        assertEquals(MainActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
        assertTrue(right.isFinishing());
    }

    @Test
    public void emptyFieldsClearThePinAndMismatchChangesNothing() {
        enterPins("4711", "4711");
        String stored = security.prefs.getValue("AppPin");
        // Mismatched entries must leave both the stored value and the flag unchanged.
        enterPins("4711", "4712");
        assertEquals(stored, security.prefs.getValue("AppPin"));
        assertTrue(security.prefs.getFlag("openPin"));

        // Two empty fields clear the PIN. A fresh AppLogger then reads "-" as the stored value,
        // and login forwards to MainActivity without asking for a PIN.
        enterPins("", "");
        assertEquals("-", new AppLogger(security, 2).getValue("AppPin"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
