package ime;

import android.view.View;

import textfield.DropdownHolder;

/**
 * The view that receives IME content, and the dropdown state beside it.
 */
public final class ImeSessionProvider {
    /**
     * Both fields start null; nothing in this class sets them.
     */
    public View session;
    public DropdownHolder state;
}
