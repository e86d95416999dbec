/*
 * Tests the accessibility action wrapper and the node-provider adapter. The first test pins how
 * AccessibilityActionCompat takes its id, text form and equality from the platform action it
 * wraps, and how it falls back to its label for a custom action. The second test builds an
 * ExploreByTouchHelper with one virtual child and passes its compat provider through
 * AccessibilityNodeProviderAdapter. It then checks that node creation and actions reach the
 * helper's callbacks.
 */
package view.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {
    @Test
    public void actionsNameAndCompareByTheirPlatformAction() {
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, AccessibilityActionCompat.CLICK.getId());
        // A standard action prints its platform constant name.
        assertEquals("AccessibilityActionCompat: ACTION_CLICK", AccessibilityActionCompat.CLICK.toString());
        assertSame(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, AccessibilityActionCompat.SCROLL_UP.platformAction);

        AccessibilityActionCompat again = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null, null, null);
        // A second wrapper around the same platform action equals the shared constant and hashes
        // alike.
        assertEquals(AccessibilityActionCompat.SCROLL_UP, again);
        assertEquals(AccessibilityActionCompat.SCROLL_UP.hashCode(), again.hashCode());

        // With no platform action, toString falls back to the label.
        AccessibilityActionCompat custom = new AccessibilityActionCompat(null, 0x7f0a9999, "Archive", null, null);
        assertEquals("AccessibilityActionCompat: Archive", custom.toString());
    }

    /** One virtual child, id 1, that records the actions it is asked to perform. */
    private static final class OneChildHelper extends ExploreByTouchHelper {
        /**
         * Each entry packs id * 1000 + action, so a click on child 1 is recorded as 1000 plus
         * ACTION_CLICK, that is 1016.
         */
        final List<Integer> performed = new ArrayList<>();

        OneChildHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            return 1;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> ids) {
            ids.add(1);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int id, AccessibilityNodeInfoCompat node) {
            node.setText("virtual " + id);
            // ExploreByTouchHelper rejects a populated node that lacks text or content
            // description, or lacks bounds in its parent, so both are filled here.
            node.setBoundsInParent(new Rect(0, 0, 10, 10));
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
        }

        @Override
        protected boolean onPerformActionForVirtualView(int id, int action, Bundle arguments) {
            performed.add(id * 1000 + action);
            // True reports the action handled; the adapter passes it back unchanged as the result
            // of performAction.
            return true;
        }
    }

    @Test
    public void adapterForwardsToTheCompatProvider() {
        View host = new View(RuntimeEnvironment.getApplication());
        OneChildHelper helper = new OneChildHelper(host);
        // The adapter wraps the helper's compat provider, so its calls go through
        // ExploreByTouchHelper to the callbacks above.
        AccessibilityNodeProviderAdapter adapter = new AccessibilityNodeProviderAdapter(helper.getAccessibilityNodeProvider(host));

        assertEquals("virtual 1", adapter.createAccessibilityNodeInfo(1).getText().toString());
        assertEquals(true, adapter.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(List.of(1000 + AccessibilityNodeInfo.ACTION_CLICK), helper.performed);
    }
}
