/*
 * Main screen of the app. It inflates the main layout and checks that every required child view is
 * present. It then builds a MainBinding from those views, shows the layout and attaches a
 * MainNavigationClickListener with its own index to each tile and button. Each time the screen
 * resumes, it replaces the two owner-policy checker fields with new instances and runs their owner
 * checks. The options menu has one About entry, which opens AboutActivity. Any other menu item
 * goes to the superclass.
 */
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
    public static final int NO_FLAGS = 0;
    /**
     * Null until the first onResume, then replaced with a new instance on every resume, so nothing
     * should cache a reference across pauses.
     */
    public DeviceAdminPolicy profileOwnerChecker;
    /**
     * Same lifecycle as profileOwnerChecker. It is built with the activity as context and a second
     * argument of 1, and it is rebuilt on each resume.
     */
    public OwnerPolicy deviceOwnerChecker;
    public AppLogger logger;
    public AppLogger settings;
    public SystemUtils rootChecker;
    public AppLogger adminHelper;
    /**
     * Assigned only when every required view is found in onCreate. setUpToolbar reads it, so it
     * must be called after this is set.
     */
    public MainBinding binding;

    /**
     * Builds the binding by hand: each required view is looked up in a fixed order, and the first
     * missing one ends creation with an exception instead of leaving a half-filled binding.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first; Android throws if an Activity lifecycle override
        // skips it.
        super.onCreate(savedInstanceState);
        // Inflated with no parent and not attached, so the root returned is the layout's own top
        // view, which is later cast to ScrollView and handed to setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Some views checked below, such as headerImage and the title views, are only required to
        // exist and are not kept. Seven of the 23 lookups are presence-only checks, and the other
        // 16 go into the binding.
        int id = R.id.headerImage;
        if (ViewBindings.findChildViewById(view, R.id.headerImage) != null) {
            id = R.id.mainTitle;
            if (ViewBindings.findChildViewById(view, R.id.mainTitle) != null) {
                id = R.id.mainAdminStatus;
                TextView adminStatusText = ViewBindings.findChildViewById(view, R.id.mainAdminStatus);
                if (adminStatusText != null) {
                    id = R.id.mainUserPolicyTile;
                    LinearLayout userPolicyTile = ViewBindings.findChildViewById(view, R.id.mainUserPolicyTile);
                    if (userPolicyTile != null) {
                        id = R.id.mainEncryptionTitle;
                        if (ViewBindings.findChildViewById(view, R.id.mainEncryptionTitle) != null) {
                            id = R.id.mainEncryptionStatus;
                            TextView encryptionStatusText = ViewBindings.findChildViewById(view, R.id.mainEncryptionStatus);
                            if (encryptionStatusText != null) {
                                id = R.id.mainAdminTile;
                                LinearLayout adminTile = ViewBindings.findChildViewById(view, R.id.mainAdminTile);
                                if (adminTile != null) {
                                    id = R.id.mainFrpStatus;
                                    TextView frpStatusText = ViewBindings.findChildViewById(view, R.id.mainFrpStatus);
                                    if (frpStatusText != null) {
                                        id = R.id.mainUserPolicyTitle;
                                        if (ViewBindings.findChildViewById(view, R.id.mainUserPolicyTitle) != null) {
                                            id = R.id.mainPinButton;
                                            ImageButton pinButton = ViewBindings.findChildViewById(view, R.id.mainPinButton);
                                            if (pinButton != null) {
                                                id = R.id.mainOwnerTitle;
                                                if (ViewBindings.findChildViewById(view, R.id.mainOwnerTitle) != null) {
                                                    id = R.id.mainUserButton;
                                                    ImageButton userButton = ViewBindings.findChildViewById(view, R.id.mainUserButton);
                                                    if (userButton != null) {
                                                        id = R.id.mainWarrantyStatus;
                                                        TextView warrantyStatusText = ViewBindings.findChildViewById(view, R.id.mainWarrantyStatus);
                                                        if (warrantyStatusText != null) {
                                                            // The cast is made here, not at inflation, so a root
                                                            // that is not a ScrollView throws ClassCastException
                                                            // only once the earlier views have all been found.
                                                            ScrollView scrollView = (ScrollView) view;
                                                            id = R.id.mainOwnerStatus;
                                                            TextView ownerStatusText = ViewBindings.findChildViewById(view, R.id.mainOwnerStatus);
                                                            if (ownerStatusText != null) {
                                                                id = R.id.mainActiveProfile;
                                                                TextView activeProfileText = ViewBindings.findChildViewById(view, R.id.mainActiveProfile);
                                                                if (activeProfileText != null) {
                                                                    id = R.id.mainRootStatus;
                                                                    TextView rootStatusText = ViewBindings.findChildViewById(view, R.id.mainRootStatus);
                                                                    if (rootStatusText != null) {
                                                                        id = R.id.mainAccountTile;
                                                                        LinearLayout accountTile = ViewBindings.findChildViewById(view, R.id.mainAccountTile);
                                                                        if (accountTile != null) {
                                                                            id = R.id.mainOwnerTile;
                                                                            LinearLayout ownerTile = ViewBindings.findChildViewById(view, R.id.mainOwnerTile);
                                                                            if (ownerTile != null) {
                                                                                id = R.id.mainStatusTitle;
                                                                                if (ViewBindings.findChildViewById(view, R.id.mainStatusTitle) != null) {
                                                                                    id = R.id.mainAdminTitle;
                                                                                    if (ViewBindings.findChildViewById(view, R.id.mainAdminTitle) != null) {
                                                                                        id = R.id.mainPinLabel;
                                                                                        TextView pinLabel = ViewBindings.findChildViewById(view, R.id.mainPinLabel);
                                                                                        if (pinLabel != null) {
                                                                                            id = R.id.mainUserLabel;
                                                                                            TextView userLabel = ViewBindings.findChildViewById(view, R.id.mainUserLabel);
                                                                                            if (userLabel != null) {
                                                                                                id = R.id.mainStatusTile;
                                                                                                LinearLayout statusTile = ViewBindings.findChildViewById(view, R.id.mainStatusTile);
                                                                                                if (statusTile != null) {
                                                                                                    // 17 arguments: the root ScrollView plus the 16
                                                                                                    // views that were kept. The title and header views
                                                                                                    // checked above are left out because only their
                                                                                                    // presence matters.
                                                                                                    this.binding = new MainBinding(scrollView, adminStatusText, userPolicyTile,
                                                                                                            encryptionStatusText, adminTile, frpStatusText, pinButton, userButton,
                                                                                                            warrantyStatusText, ownerStatusText, activeProfileText, rootStatusText,
                                                                                                            accountTile, ownerTile, pinLabel, userLabel, statusTile);
                                                                                                    // The root is shown as content only after the
                                                                                                    // binding exists, so a missing view never leaves a
                                                                                                    // partly built screen on display.
                                                                                                    setContentView(scrollView);
                                                                                                    // Must follow the binding assignment because every
                                                                                                    // listener is registered through binding fields.
                                                                                                    setUpToolbar();
                                                                                                    // Returning here skips the exception below, which is
                                                                                                    // reached only when some lookup returned null.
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
        // At this point id holds the ID of the first lookup that returned null, so the message
        // points at that view's resource name.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing from onCreate stops the activity from starting. The message names the missing
        // resource, for example one ending in mainPinLabel when only that label is absent from the
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Registers the navigation listener on each tile and button; the index decides what a tap
     * opens.
     */
    public final void setUpToolbar() {
        // Index 0 belongs to the owner tile. A new listener object is made per view, each holding
        // this activity and its own index, so two views never share state.
        binding.ownerTile.setOnClickListener(new MainNavigationClickListener(this, 0));
        binding.adminTile.setOnClickListener(new MainNavigationClickListener(this, 1));
        // The user and PIN entries are ImageButtons, while the rest are LinearLayout tiles. All of
        // them take the same listener type and differ only by index, 2 here.
        binding.userButton.setOnClickListener(new MainNavigationClickListener(this, 2));
        binding.accountTile.setOnClickListener(new MainNavigationClickListener(this, 3));
        binding.pinButton.setOnClickListener(new MainNavigationClickListener(this, 4));
        binding.userPolicyTile.setOnClickListener(new MainNavigationClickListener(this, 5));
        // Indices run from 0 to 6 without gaps across the seven views. Adding a view means adding
        // a new index the listener recognises.
        binding.statusTile.setOnClickListener(new MainNavigationClickListener(this, 6));
    }

    @Override
    public final void onResume() {
        // Called on first start and after every return from another screen, so the checks below
        // rerun each time the screen comes back to the foreground.
        super.onResume();
        // Refreshed on every return, so the other screens read the live owner state.
        deviceOwnerChecker = new OwnerPolicy(this, 1);
        profileOwnerChecker = new DeviceAdminPolicy(this);
        deviceOwnerChecker.isOwner(this);
        profileOwnerChecker.isProfileOwner();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Fills the menu from the main menu resource. Returning true lets the system show it.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the About item is handled here. Every other item id falls through to the
        // superclass.
        if (item.getItemId() == R.id.menuAbout) {
            startActivity(new Intent(this, AboutActivity.class));
            // Returning true marks the selection as consumed, so no other handler processes it.
            return true;
        }
        // The superclass decides for items not matched above, and its boolean is passed back
        // unchanged.
        return super.onOptionsItemSelected(item);
    }
}
