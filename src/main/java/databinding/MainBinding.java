/*
 * Holds the main screen's seventeen views: the scroll root, the status texts, the tiles, the PIN
 * and user buttons and the two labels, each set once by the constructor and final after that.
 * Callers reach them through these fields instead of finding views again.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The views of the main screen, in the order MainActivity finds them.
 */
public final class MainBinding {
    public final ScrollView root;
    public final TextView adminStatusText;
    public final LinearLayout userPolicyTile;
    public final TextView encryptionStatusText;
    public final LinearLayout adminTile;
    public final TextView frpStatusText;
    public final ImageButton pinButton;
    public final ImageButton userButton;
    public final TextView warrantyStatusText;
    public final TextView ownerStatusText;
    public final TextView activeProfileText;
    public final TextView rootStatusText;
    public final LinearLayout accountTile;
    public final LinearLayout ownerTile;
    public final TextView pinLabel;
    public final TextView userLabel;
    public final LinearLayout statusTile;

    /**
     * The parameter types mix TextView, LinearLayout and ImageButton, yet neighbours often share a
     * type, such as the run of text views from warrantyStatusText to rootStatusText, so a swapped
     * pair would compile and bind the wrong view. Keep the argument order in step with the fields;
     * each value is stored unchecked.
     */
    public MainBinding(ScrollView root, TextView adminStatusText, LinearLayout userPolicyTile,
            TextView encryptionStatusText, LinearLayout adminTile, TextView frpStatusText,
            ImageButton pinButton, ImageButton userButton, TextView warrantyStatusText,
            TextView ownerStatusText, TextView activeProfileText, TextView rootStatusText,
            LinearLayout accountTile, LinearLayout ownerTile, TextView pinLabel, TextView userLabel,
            LinearLayout statusTile) {
        this.root = root;
        this.adminStatusText = adminStatusText;
        this.userPolicyTile = userPolicyTile;
        this.encryptionStatusText = encryptionStatusText;
        this.adminTile = adminTile;
        this.frpStatusText = frpStatusText;
        this.pinButton = pinButton;
        this.userButton = userButton;
        this.warrantyStatusText = warrantyStatusText;
        this.ownerStatusText = ownerStatusText;
        this.activeProfileText = activeProfileText;
        this.rootStatusText = rootStatusText;
        this.accountTile = accountTile;
        this.ownerTile = ownerTile;
        this.pinLabel = pinLabel;
        this.userLabel = userLabel;
        this.statusTile = statusTile;
    }
}
