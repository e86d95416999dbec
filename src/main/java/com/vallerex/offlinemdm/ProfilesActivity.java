/*
 * Shows the profile list edge to edge, pads its root for the system bars and sends the STIG tile's
 * clicks to a popup listener. Activating the profile applies the STIG requirements through an
 * owner policy and then closes the popup dialog.
 */
package com.vallerex.offlinemdm;

import app.admin.OwnerPolicy;
import app.click.ProfilesPopupClickListener;
import app.common.AppLogger;

import listeners.InsetsListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

/**
 * ProfilesActivity - Lists the profiles that can be applied; the STIG profile opens its popup.
 */
public class ProfilesActivity extends AppCompatActivity {
    public Dialog dialog;
    public AppLogger logger;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_profiles);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(9));
        // Mode 3 gives the logging form of AppLogger, so its preferences and editor stay unset.
        logger = new AppLogger(this, 3);
        findViewById(R.id.profileStig).setOnClickListener(new ProfilesPopupClickListener(this, 0));
    }

    /**
     * The dialog field must already hold the popup, since it is dismissed here; the requirements
     * are applied first, so the popup closes only after applyStigRequirements returns.
     */
    public final void activateStigProfile() {
        new OwnerPolicy(this, 1).applyStigRequirements();
        dialog.dismiss();
    }
}
