/*
 * Wraps an AppCompat alert builder that already has an OK button with no click handler;
 * showMessage sets a title and then shows through showAlert.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A small AppCompat alert with one OK button.
 */
public final class AlertBuilder {
    public final int kind;
    public final AlertDialog.Builder builder;

    public AlertBuilder(Context context, int kind) {
        this.kind = kind;
        builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }

    /**
     * Every call sets the message on the same builder and shows a new dialog, so a title set
     * earlier by showMessage stays on later alerts.
     */
    public void showAlert(String message) {
        builder.setMessage(message);
        builder.show();
    }

    public void showMessage(String title, String message) {
        builder.setTitle(title);
        showAlert(message);
    }
}
