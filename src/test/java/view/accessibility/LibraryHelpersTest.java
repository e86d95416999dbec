/*
 * Exercises several view helpers inside an AboutActivity that is built fresh for each test. One
 * test commits an image through ContentCommitConnection and checks that it reaches a view's
 * receive-content listener or else falls back to the wrapped connection. Another drives
 * TouchExplorationListener and watches the accessibility importance of a dropdown's anchor. The
 * theme test resolves isLightTheme on contexts from ThemeContextHelper, and the last test checks
 * the priority BackCallbackCompat registers with. ImeSessionProvider serves as a plain holder: its
 * session field names the target view and its state field holds the dropdown.
 */
package view.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.window.OnBackInvokedCallback;
import android.window.WindowOnBackInvokedDispatcher;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import R.ContentCommitConnection;
import com.vallerex.offlinemdm.activity.AboutActivity;

import ime.ImeSessionProvider;
import textfield.DropdownHolder;
import ui.theme.ThemeContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {
    private final Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

    /**
     * The provider's session names the view the content should reach, and BaseInputConnection is
     * created as a non-editor for that view; the helper returns the result of commitContent,
     * called with no flags and no options.
     */
    private boolean commitImageTo(View view) {
        ImeSessionProvider provider = new ImeSessionProvider();
        provider.session = view;
        InputContentInfo image = new InputContentInfo(Uri.parse("content://org.example/image.png"),
                new ClipDescription("image", new String[] {"image/png"}), null);
        return new ContentCommitConnection(new BaseInputConnection(view, false), provider).commitContent(image, 0, null);
    }

    @Test
    public void imeContentReachesTheViewAndUnconsumedContentFallsBack() {
        List<ContentInfoCompat> received = new ArrayList<>();
        EditText text = new EditText(activity);
        // Returning null from the listener tells the caller the whole payload was consumed.
        ViewCompat.setOnReceiveContentListener(text, new String[] {"image/*"}, (view, payload) -> {
            received.add(payload);
            return null;
        });
        assertTrue(commitImageTo(text));
        // Content arriving this way is tagged as coming from the input method.
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, received.get(0).getSource());
        assertEquals(Uri.parse("content://org.example/image.png"), received.get(0).getClip().getItemAt(0).getUri());

        // A view that takes nothing leaves the content to the wrapped connection, which refuses it.
        assertFalse(commitImageTo(new View(activity)));
    }

    @Test
    public void touchExplorationHidesTheAnchorOfANonEditableDropdownOnly() {
        DropdownHolder holder = new DropdownHolder();
        holder.dropdown = new AutoCompleteTextView(activity);
        holder.anchor = new View(activity);
        ImeSessionProvider owner = new ImeSessionProvider();
        owner.state = holder;
        TouchExplorationListener listener = new TouchExplorationListener(owner);

        // AutoCompleteTextView is editable by default, so the anchor keeps its initial AUTO
        // importance.
        listener.onTouchExplorationStateChanged(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, holder.anchor.getImportantForAccessibility());

        // TYPE_NULL makes the dropdown non-editable, the only case the listener acts on.
        holder.dropdown.setInputType(InputType.TYPE_NULL);
        listener.onTouchExplorationStateChanged(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, holder.anchor.getImportantForAccessibility());
        listener.onTouchExplorationStateChanged(false);
        // Turning exploration off sets YES rather than restoring AUTO.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.anchor.getImportantForAccessibility());
    }

    private static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // A boolean attribute resolves with a nonzero data value when true.
        return value.data != 0;
    }

    @Test
    public void themeOverlayWrapsTheContextOnlyWhenSet() {
        // Points materialThemeOverlay at a dark overlay so the themed context must flip
        // isLightTheme.
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(com.vallerex.offlinemdm.R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context themed = ThemeContextHelper.createThemedContext(activity, overlay, 0, 0);
        assertTrue(isLightTheme(activity));
        assertFalse(isLightTheme(themed));

        // With the attribute absent no wrapper is made, and the very same context comes back.
        assertSame(activity, ThemeContextHelper.createThemedContext(activity, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void backCallbackIsRegisteredAheadOfDefaultOnes() {
        // Below target 35 an app's callbacks reach the window only when the app opts in.
        activity.getApplicationInfo().setEnableOnBackInvokedCallback(true);
        // Built after the opt-in, since the field's activity was set up before it; this local
        // hides that field.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        OnBackInvokedCallback ordinary = () -> { };
        OnBackInvokedCallback overlay = () -> { };
        BackCallbackCompat.registerBackCallback(activity.getOnBackInvokedDispatcher(), overlay);
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, ordinary);
        WindowOnBackInvokedDispatcher window = activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher();
        // The overlay callback was registered first yet stays on top of one added later at
        // priority 0, so BackCallbackCompat must register with a higher priority.
        assertSame(overlay, window.getTopCallback());
    }
}
