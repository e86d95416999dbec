/*
 * Routes a dialog button click by kind: 0 does nothing, 1 cancels the dialog, and any other kind
 * is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    // No action for the about dialog button.
    private void onAboutDialogClick(DialogInterface dialogInterface, int i) {
    }

    private void onSecurityDialogClick(DialogInterface dialogInterface, int i) {
        // cancel, unlike dismiss, also runs the dialog's cancel listener, if one is set, before
        // closing it.
        dialogInterface.cancel();
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                onAboutDialogClick(dialogInterface, i);
                return;
            case 1:
                onSecurityDialogClick(dialogInterface, i);
                return;
            default:
                return;
        }
    }
}
