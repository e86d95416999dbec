/*
 * Shows the PIN login screen: it inflates the layout, checks its required views and binds the
 * login button and PIN field into an ActionBinding. When the openPin flag is false it starts
 * MainActivity with an extra named valid set to 1 and finishes itself. The login button is handled
 * by an ActionClickListener that holds this activity. A missing view ends creation with a
 * NullPointerException naming it.
 */
package com.vallerex.offlinemdm.activity;

import common.ActionBinding;

import listeners.InsetsListener;
import listeners.ActionClickListener;

import app.common.AppLogger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.vallerex.offlinemdm.MainActivity;
import com.vallerex.offlinemdm.R;

/**
 * LoginActivity - Handles login authentication.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Holds the root, the login button as button, and the PIN field; created only after every view
     * check passes.
     */
    public ActionBinding binding;
    public AppLogger settings;
    public AppLogger logger;

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        EdgeToEdge.enable(this);
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int id;
        // Each lookup sets id first, so a break leaves id on the first missing view, which the
        // code after the block puts in the exception message.
        missingId: {
            id = R.id.loginClick;
            Button loginButton = (Button) ViewBindings.findChildViewById(view, id);
            if (loginButton == null) {
                break missingId;
            }
            id = R.id.headerImage;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.loginTitle;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.main;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            ScrollView root = (ScrollView) view;
            id = R.id.pinText;
            EditText pinText = (EditText) ViewBindings.findChildViewById(view, id);
            if (pinText == null) {
                break missingId;
            }
            binding = new ActionBinding(root, loginButton, pinText, 4);
            setContentView(root);
            settings = new AppLogger(this, 2); // App Logger settings
            logger = new AppLogger(this, 3);

            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(7));

            // Skip login if no pin is needed.
            if (!settings.getFlag("openPin")) {
                // The valid value of 1 reaches MainActivity inside a Bundle attached as extras.
                Intent s = new Intent(this, MainActivity.class);
                Bundle bundleIn = new Bundle();
                bundleIn.putInt("valid", 1);
                s.putExtras(bundleIn);
                startActivity(s);
                // finish() does not end onCreate, so the click listener below is still attached
                // before the method returns.
                finish();
            }

            binding.button.setOnClickListener(new ActionClickListener(4, this));
            return;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
