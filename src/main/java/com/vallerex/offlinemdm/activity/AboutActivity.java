/*
 * Builds the about screen edge to edge with an insets listener on the main view, opens the app's
 * default preferences file, fills the version label from two AppLogger.formatVersion results, and
 * wires the back and transfer buttons to ActionClickListener instances that hold this activity.
 */
package com.vallerex.offlinemdm.activity;

import listeners.ActionClickListener;
import listeners.InsetsListener;

import app.common.AppLogger;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.vallerex.offlinemdm.R;

/**
 * AboutActivity - Shows information about the app.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_about);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(4));

        // Touch the default preferences file
        Context appContext = getApplicationContext();
        // The name packageName + "_preferences" matches the file that PreferenceManager's default
        // preferences use; the edit has no changes, so apply() leaves stored values as they are.
        appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().apply();

        // Set version text
        TextView versionText = findViewById(R.id.version);
        // The app_version string is a format pattern whose two placeholders take, in order, the
        // formatVersion result with true and then with false.
        versionText.setText(String.format(getString(R.string.app_version),
                AppLogger.formatVersion(getPackageName(), this, true),
                AppLogger.formatVersion(getPackageName(), this, false)));

        // Back button
        Button backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new ActionClickListener(3, this));
        findViewById(R.id.transfer).setOnClickListener(new ActionClickListener(6, this));
    }
}
