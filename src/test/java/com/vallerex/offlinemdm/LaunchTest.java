/*
 * Checks a cold start with no PIN set. LoginActivity must forward straight to MainActivity with
 * the extra valid=1, and MainActivity built from that intent must show its binding's root.
 */
package com.vallerex.offlinemdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.vallerex.offlinemdm.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void withoutPinLoginOpensMainWithItsLayoutBound() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1, next.getIntExtra("valid", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.binding);
        // The binding root must be the first child of the content frame, which shows that the
        // content view was set from the binding.
        assertSame(main.binding.root, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
    }
}
