package listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root by the system bars on top of its own padding, so edge-to-edge content
 * stays clear of them. The kind only tells the screens apart; every kind pads the same way.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;
    /**
     * The view's padding from its layout, kept at the first call so the insets never add twice.
     */
    public Rect padding;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // One instance per view: the kept padding belongs to the first view seen.
        if (padding == null) {
            padding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
        // Layout top padding 16 with a 24 status bar gives 40, however often this runs.
        view.setPadding(padding.left + bars.left, padding.top + bars.top, padding.right + bars.right,
                padding.bottom + bars.bottom);
        // Returned unconsumed, so children still get the insets.
        return insets;
    }
}
