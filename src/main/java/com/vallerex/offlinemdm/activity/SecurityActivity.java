/*
 * Shows the security screen: after checking its required views it binds the change-PIN button and
 * the page info text into an ActionBinding. When the openPin flag is set, a key icon is added to
 * the info text, and button clicks go to an ActionClickListener that holds this activity. A
 * missing view ends creation with a NullPointerException naming it.
 */
package com.vallerex.offlinemdm.activity;

import common.ActionBinding;

import androidx.appcompat.content.res.AppCompatResources;

import listeners.InsetsListener;
import listeners.ActionClickListener;

import app.common.AppLogger;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.vallerex.offlinemdm.R;

/**
 * SecurityActivity - Shows the security screen.
 */
public class SecurityActivity extends AppCompatActivity {

    public ActionBinding binding;
    /**
     * Read only for the openPin flag; built with argument 2, like the settings objects on the
     * other screens.
     */
    public AppLogger prefs;
    public AppLogger logger;

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        EdgeToEdge.enable(this);

        prefs = new AppLogger(this, 2); // App Logger settings
        logger = new AppLogger(this, 3);

        View view = getLayoutInflater().inflate(R.layout.activity_security, null, false);
        int id;
        // id is set before each lookup, so a break leaves it on the first missing view for the
        // message after the block.
        missingId: {
            id = R.id.changePin;
            Button button = (Button) ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.headerImage;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.pageInfo;
            TextView infoText = (TextView) ViewBindings.findChildViewById(view, id);
            if (infoText == null) {
                break missingId;
            }
            id = R.id.securityTitle;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.descriptions;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            ScrollView root = (ScrollView) view;
            binding = new ActionBinding(root, button, infoText, 6);
            setContentView(root);
            // The insets listener goes on the descriptions layout, which can only be found after
            // setContentView above.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.descriptions), new InsetsListener(8));

            if(prefs.getFlag("openPin")){

                // With openPin set, the key drawable goes in the left slot of the info text at its
                // intrinsic size; when the flag is unset this code adds no icon.
                Drawable img = AppCompatResources.getDrawable(this, R.drawable.key );
                ((TextView) binding.text).setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);
            }

            // Clicks on the change-PIN button go to an ActionClickListener built with 5 and this
            // activity.
            binding.button.setOnClickListener(new ActionClickListener(5, this));
            return;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
