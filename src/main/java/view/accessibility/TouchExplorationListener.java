/*
 * When touch exploration is turned on or off, hides or restores accessibility importance for the
 * anchor of a non-editable dropdown held in the owner's state. Two listeners are equal exactly
 * when their owners are equal. A listener built again for the same owner therefore counts as the
 * same key in hash-based collections.
 */
package view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ErrorLogger;
import textfield.DropdownHolder;
import ime.ImeSessionProvider;
import core.ContentInserter;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    @NonNull
    public final ImeSessionProvider owner;

    public TouchExplorationListener(@NonNull final ImeSessionProvider owner) {
        this.owner = owner;
    }

    @Override
    public final boolean equals(@Nullable final Object obj) {
        if (this == obj) return true;
        return obj instanceof TouchExplorationListener other
                && owner.equals(other.owner);
    }

    @Override
    public final int hashCode() {
        return owner.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(final boolean enabled) {
        // The cast throws ClassCastException unless the owner's state is a DropdownHolder.
        final var ds = ((DropdownHolder) owner.state);
        final AutoCompleteTextView dropdown = ds.dropdown;
        // While no dropdown is set, a change in touch exploration does nothing.
        if (dropdown != null) {
            // Only a non-editable dropdown has its anchor hidden while touch exploration is on.
            if (!ErrorLogger.isEditable(dropdown)) {
                final View drop = ds.anchor;
                // Enabled maps to NO and disabled to YES, so switching exploration off makes the
                // anchor reachable again.
                final int importance = enabled
                        ? View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        : View.IMPORTANT_FOR_ACCESSIBILITY_YES;
                // Ensures the view helper class is initialized.
                final WeakHashMap viewMap = ContentInserter.viewMap;
                drop.setImportantForAccessibility(importance);
            }
        }
    }
}
