package view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Kept apart so the API 34 action is only touched on API 34 and above.
 */
public final class DirectionalPadPressAPIHelper {
    /**
     * Callers gate on API 34; this returns the platform's shared static action.
     */
    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
