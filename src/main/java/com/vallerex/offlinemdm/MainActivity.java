package com.vallerex.offlinemdm;

import util.SystemUtils;

import listeners.InsetsListener;

import app.common.AppLogger;

import databinding.MainBinding;

import app.admin.OwnerPolicy;
import app.admin.BasePolicy;
import app.admin.DeviceAdminPolicy;

import app.click.MainNavigationClickListener;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.admin.FactoryResetProtectionPolicy;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.vallerex.offlinemdm.activity.AboutActivity;
import com.vallerex.offlinemdm.activity.LoginActivity;
import com.vallerex.offlinemdm.receivers.DeviceOwnerReceiver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public class MainActivity extends AppCompatActivity {
    /**
     * A zero flags value for calls that take a flags argument.
     */
    public static final int NO_FLAGS = 0;
    /**
     * Left unset by onCreate, so it stays null until assigned elsewhere.
     */
    public DeviceAdminPolicy profileOwnerChecker;
    public OwnerPolicy deviceOwnerChecker;
    public AppLogger logger;
    public AppLogger settings;
    public SystemUtils rootChecker;
    public AppLogger adminHelper;
    /**
     * Assigned only when every required view is present. If a view is missing, onCreate throws
     * before this is set.
     */
    public MainBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass must run first, since lifecycle setup belongs to it before any view work
        // begins.
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the whole layout can be checked before anything is shown.
        // The hierarchy is built once per onCreate, including after recreation.
        View view = getLayoutInflater().inflate(2131558433, null, false);
        // Holds the ID being looked up at each step, so the exception below can name whichever
        // view was missing.
        int i = 2131362050;
        // Some lookups are only checked for presence and their result is dropped. The layout must
        // still contain them, or creation fails.
        if (ViewBindings.findChildViewById(view, 2131362050) != null) {
            i = 2131362075;
            if (ViewBindings.findChildViewById(view, 2131362075) != null) {
                i = 2131362082;
                TextView adminStatusText = (TextView) ViewBindings.findChildViewById(view, 2131362082);
                if (adminStatusText != null) {
                    i = 2131362076;
                    LinearLayout userPolicyTile = (LinearLayout) ViewBindings.findChildViewById(view, 2131362076);
                    if (userPolicyTile != null) {
                        i = 2131362083;
                        if (ViewBindings.findChildViewById(view, 2131362083) != null) {
                            i = 2131362084;
                            TextView encryptionStatusText = (TextView) ViewBindings.findChildViewById(view, 2131362084);
                            if (encryptionStatusText != null) {
                                i = 2131362079;
                                LinearLayout adminTile = (LinearLayout) ViewBindings.findChildViewById(view, 2131362079);
                                if (adminTile != null) {
                                    i = 2131362085;
                                    TextView frpStatusText = (TextView) ViewBindings.findChildViewById(view, 2131362085);
                                    if (frpStatusText != null) {
                                        i = 2131362077;
                                        if (ViewBindings.findChildViewById(view, 2131362077) != null) {
                                            i = 2131362086;
                                            ImageButton pinButton = (ImageButton) ViewBindings.findChildViewById(view, 2131362086);
                                            if (pinButton != null) {
                                                i = 2131362087;
                                                if (ViewBindings.findChildViewById(view, 2131362087) != null) {
                                                    i = 2131362088;
                                                    ImageButton userButton = (ImageButton) ViewBindings.findChildViewById(view, 2131362088);
                                                    if (userButton != null) {
                                                        i = 2131362089;
                                                        TextView warrantyStatusText = (TextView) ViewBindings.findChildViewById(view, 2131362089);
                                                        if (warrantyStatusText != null) {
                                                            // The root of the inflated layout must be a
                                                            // ScrollView, or this cast throws
                                                            // ClassCastException. It is only reached after the
                                                            // earlier lookups succeed.
                                                            ScrollView scrollView = (ScrollView) view;
                                                            i = 2131362090;
                                                            TextView ownerStatusText = (TextView) ViewBindings.findChildViewById(view, 2131362090);
                                                            if (ownerStatusText != null) {
                                                                i = 2131362091;
                                                                TextView activeProfileText = (TextView) ViewBindings.findChildViewById(view, 2131362091);
                                                                if (activeProfileText != null) {
                                                                    i = 2131362092;
                                                                    TextView rootStatusText = (TextView) ViewBindings.findChildViewById(view, 2131362092);
                                                                    if (rootStatusText != null) {
                                                                        i = 2131362093;
                                                                        LinearLayout accountTile = (LinearLayout) ViewBindings.findChildViewById(view, 2131362093);
                                                                        if (accountTile != null) {
                                                                            i = 2131362081;
                                                                            LinearLayout ownerTile = (LinearLayout) ViewBindings.findChildViewById(view, 2131362081);
                                                                            if (ownerTile != null) {
                                                                                i = 2131362094;
                                                                                if (ViewBindings.findChildViewById(view, 2131362094) != null) {
                                                                                    i = 2131362078;
                                                                                    if (ViewBindings.findChildViewById(view, 2131362078) != null) {
                                                                                        i = 2131362095;
                                                                                        TextView pinLabel = (TextView) ViewBindings.findChildViewById(view, 2131362095);
                                                                                        if (pinLabel != null) {
                                                                                            i = 2131362096;
                                                                                            TextView userLabel = (TextView) ViewBindings.findChildViewById(view, 2131362096);
                                                                                            if (userLabel != null) {
                                                                                                i = 2131362097;
                                                                                                LinearLayout statusTile = (LinearLayout) ViewBindings.findChildViewById(view, 2131362097);
                                                                                                if (statusTile != null) {
                                                                                                    // The binding is created only when every required
                                                                                                    // view was found, so no field of it is ever null
                                                                                                    // here.
                                                                                                    this.binding = new MainBinding(scrollView, adminStatusText, userPolicyTile,
                                                                                                            encryptionStatusText, adminTile, frpStatusText, pinButton, userButton,
                                                                                                            warrantyStatusText, ownerStatusText, activeProfileText, rootStatusText,
                                                                                                            accountTile, ownerTile, pinLabel, userLabel, statusTile);
                                                                                                    // The inflated root is attached here, not at
                                                                                                    // inflation time. It was inflated with no parent and
                                                                                                    // attachToRoot false.
                                                                                                    setContentView(scrollView);
                                                                                                    // Runs only on the success path, after the content
                                                                                                    // view is set.
                                                                                                    setUpToolbar();
                                                                                                    // Returning here is the only way past the nesting
                                                                                                    // without reaching the throw below.
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // At this point i holds the ID of the first lookup that returned null, so the message
        // points at that view's resource name.
        String resourceName = view.getResources().getResourceName(i);
        // This fails fast with a descriptive NullPointerException instead of continuing with an
        // incomplete binding. The activity never gets a content view in this case.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Registers the navigation listener on each tile and button; the index decides what a tap
     * opens.
     */
    public final void setUpToolbar() {
        binding.ownerTile.setOnClickListener(new MainNavigationClickListener(this, 0));
        binding.adminTile.setOnClickListener(new MainNavigationClickListener(this, 1));
        binding.userButton.setOnClickListener(new MainNavigationClickListener(this, 2));
        binding.accountTile.setOnClickListener(new MainNavigationClickListener(this, 3));
        binding.pinButton.setOnClickListener(new MainNavigationClickListener(this, 4));
        binding.userPolicyTile.setOnClickListener(new MainNavigationClickListener(this, 5));
        binding.statusTile.setOnClickListener(new MainNavigationClickListener(this, 6));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every return, so the other screens read the live owner state.
        deviceOwnerChecker = new OwnerPolicy(this, 1);
        profileOwnerChecker = new DeviceAdminPolicy(this);
        deviceOwnerChecker.isOwner(this);
        profileOwnerChecker.isProfileOwner();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuAbout) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
