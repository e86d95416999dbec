/*
 * Presents an AccessibilityNodeProviderCompat to the framework as a platform
 * AccessibilityNodeProvider. Node creation and focus lookup ask the delegate and unwrap its compat
 * node into the platform node. performAction forwards its arguments unchanged and returns the
 * delegate's answer. The extra-data method adds nothing to the node, and text search returns null
 * without consulting the delegate.
 */
package view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import java.util.List;

public final class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {
    @NonNull
    public final AccessibilityNodeProviderCompat delegate;

    public AccessibilityNodeProviderAdapter(@NonNull final AccessibilityNodeProviderCompat v) {
        delegate = v;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(
            final int virtualViewId,
            final AccessibilityNodeInfo info,
            final String extraDataKey,
            final Bundle arguments
    ) {
        delegate.getClass();
    }

    @Nullable
    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(final int virtualViewId) {
        // A null from the delegate means there is no node for that id. It is passed on as null
        // instead of being unwrapped.
        final var v = delegate.createAccessibilityNodeInfo(virtualViewId);
        return v == null ? null : v.unwrap();
    }

    @Nullable
    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(final String text, final int virtualViewId) {
        delegate.getClass();
        return null;
    }

    @Nullable
    @Override
    public final AccessibilityNodeInfo findFocus(final int focus) {
        final var v = delegate.findFocus(focus);
        return v == null ? null : v.unwrap();
    }

    @Override
    public final boolean performAction(
            final int virtualViewId,
            final int action,
            final Bundle arguments
    ) {
        // The boolean tells the framework whether the delegate handled the action on that virtual
        // view.
        return delegate.performAction(virtualViewId, action, arguments);
    }
}
