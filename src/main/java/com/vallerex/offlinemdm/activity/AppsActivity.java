/*
 * Shows the apps screen edge to edge and opens an AlertBuilder message with the apps title and
 * content strings. It then posts a DelayedRunnable for this activity 100 ms later, on a Handler
 * tied to the calling thread's looper, so it runs after onCreate has returned.
 */
package com.vallerex.offlinemdm.activity;

import common.DelayedRunnable;

import listeners.InsetsListener;

import app.dialog.AlertBuilder;

import android.os.Bundle;
import android.os.Handler;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.vallerex.offlinemdm.R;

/**
 * AppsActivity - Apps screen.
 */
public class AppsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_app);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(5));

        // Show alert
        new AlertBuilder(this, 0).showMessage(getString(R.string.title_apps), getString(R.string.apps_content));

        // Delayed run
        new Handler().postDelayed(new DelayedRunnable(5, this), 100L);
    }
}
