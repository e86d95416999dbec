/*
 * Runs as a JUnit test so Robolectric can boot the app with native graphics on a 411 by 891 dp
 * screen. Each activity is built through its whole lifecycle before its first started intent is
 * read. The last activity's decor view is then both walked for text and drawn into a bitmap.
 */
package com.vallerex.offlinemdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app the way Android would, under Robolectric: the manifest's launcher activity, then
 * each activity it starts. Prints the front screen's title and texts and writes
 * target/screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, in which case the loop body never
        // runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        while (intent != null) {
            // Loads the class named by the intent's component. asSubclass throws
            // ClassCastException if that class is not an Activity, so every followed intent must
            // name an explicit Activity component.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and visible, so startActivity calls made in
            // those callbacks have already happened.
            front = Robolectric.buildActivity(type, intent).setup().get();
            // Runs tasks posted to the main looper during setup, so activities started from posted
            // work are caught as well.
            ShadowLooper.idleMainLooper();
            // Pops the oldest intent this activity started, or null, which ends the loop. Only the
            // first started intent of each activity is followed.
            intent = shadowOf(front).getNextStartedActivity();
        }
        System.out.println("Screen: " + front.getClass().getSimpleName() + " - " + front.getTitle());
        View root = front.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which comes from the qualifiers above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, and text views with empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
