/*
 * Pairs a platform AccessibilityNodeInfo.AccessibilityAction with its action id, an optional
 * command and the class describing its arguments. The static block builds one instance for each
 * standard action and keeps eight of them in public constants. Actions that newer Android releases
 * added get null as their platform object on older devices. The constructor then builds a plain
 * action from the framework resource id. Equality and hash code depend only on the platform
 * action, and toString names the action from its id through NodeInfoCompat.
 */
package view.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class AccessibilityActionCompat {
    /** Action that clicks on the node. */
    public static final AccessibilityActionCompat CLICK;
    /** Action to scroll the node content forward. */
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    /** Action to scroll the node content backward. */
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    /** Action to expand an expandable node. */
    public static final AccessibilityActionCompat EXPAND;
    /** Action to collapse an expandable node. */
    public static final AccessibilityActionCompat COLLAPSE;
    /** Action to dismiss a dismissable node. */
    public static final AccessibilityActionCompat DISMISS;
    /** Action that scrolls the node content up. */
    public static final AccessibilityActionCompat SCROLL_UP;
    /** Action that scrolls the node content down. */
    public static final AccessibilityActionCompat SCROLL_DOWN;

    /**
     * This is the id given to the constructor, which toString uses for the name. getId reads the
     * id from the platform action instead.
     */
    public final int actionType;
    /**
     * Every constructor call in this class passes null here.
     */
    public final AccessibilityViewCommand resolver;
    /**
     * The constructor never leaves this null. It is declared as Object and cast to
     * AccessibilityAction wherever it is read.
     */
    public final Object platformAction;
    /**
     * This is null for actions without arguments. The static block sets it for granularity and
     * HTML movement, selection, text, scroll to position, progress and window moves.
     */
    public final Class argumentType;

    static {
        // Every call builds an action, but only those assigned to fields stay reachable.
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_FOCUS);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_FOCUS);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SELECT);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_SELECTION);
        CLICK = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, NavigationArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, NavigationArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, TextMovementArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, TextMovementArguments.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        SCROLL_BACKWARD = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_COPY);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PASTE);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CUT);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SET_SELECTION, SetSelectionArguments.class);
        EXPAND = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_EXPAND);
        COLLAPSE = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_COLLAPSE);
        DISMISS = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_DISMISS);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SET_TEXT, SetTextArguments.class);
        // Read once, so each check below passes either the platform's own constant or null.
        final int sdk = Build.VERSION.SDK_INT;
        // From here on the platform constant is passed in, so platformAction is that object itself
        // and not a new action built from the id.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArguments.class);
        SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null, null, null);
        SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP,
                android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN,
                android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT,
                android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT,
                android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS,
                android.R.id.accessibilityActionSetProgress, null, null, SetProgressArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW,
                android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP,
                android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP,
                android.R.id.accessibilityActionHideTooltip, null, null, null);
        // Below API 30 this passes null, so the constructor builds an action from the resource id
        // with no label.
        new AccessibilityActionCompat(sdk >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
                android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(sdk >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null,
                android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(
                sdk >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // The helper is only called on API 34 and above, because the conditional evaluates only
        // the branch it selects.
        new AccessibilityActionCompat(
                sdk >= 34 ? DirectionalPadPressAPIHelper.scrollInDirectionAction() : null,
                android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * No platform object, label, command or argument type is given, so the platform action is
     * built from the id alone.
     */
    public AccessibilityActionCompat(final int actionId) {
        this(null, actionId, null, null, null);
    }

    /**
     * Works like the single-argument constructor but also records the argument class.
     */
    public AccessibilityActionCompat(final int actionId, final Class argumentType) {
        this(null, actionId, null, null, argumentType);
    }

    /**
     * Stores the values as given, with one exception: a null platform action is replaced by a new
     * AccessibilityAction made from the id and label. For example, (null, ACTION_CLICK, null,
     * null, null) yields a platform action with id ACTION_CLICK and a null label.
     */
    public AccessibilityActionCompat(
            @Nullable final Object platformAction,
            final int actionId,
            @Nullable final String label,
            @Nullable final AccessibilityViewCommand resolver,
            @Nullable final Class argumentType) {
        actionType = actionId;
        this.resolver = resolver;
        if (platformAction == null) {
            this.platformAction =
                    new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
        } else {
            this.platformAction = platformAction;
        }
        this.argumentType = argumentType;
    }

    /**
     * The cast throws ClassCastException if the constructor received an object that is not an
     * AccessibilityAction.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getId();
    }

    /**
     * Only the platform actions are compared. Two instances with different actionType, resolver or
     * argument class are still equal when their platform actions are equal.
     */
    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == null) return false;
        if (!(o instanceof AccessibilityActionCompat other)) return false;
        if (platformAction == null) {
            if (other.platformAction != null) return false;
        } else if (!platformAction.equals(other.platformAction)) return false;
        return true;
    }

    /**
     * Hashes the same single field that equals compares, so equal instances get equal hash codes.
     */
    @Override
    public final int hashCode() {
        return platformAction != null ? platformAction.hashCode() : 0;
    }

    @NonNull
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("AccessibilityActionCompat: ");
        // The check below depends on actionName returning the exact text ACTION_UNKNOWN for an id
        // it does not recognise.
        String v = NodeInfoCompat.actionName(actionType);
        // Unknown actions are described by their label, when they have one.
        if (v.equals("ACTION_UNKNOWN")) {
            final AccessibilityNodeInfo.AccessibilityAction action =
                    (AccessibilityNodeInfo.AccessibilityAction) platformAction;
            // Without a label the result stays "AccessibilityActionCompat: ACTION_UNKNOWN".
            if (action.getLabel() != null) {
                v = action.getLabel().toString();
            }
        }
        return builder.append(v).toString();
    }
}
