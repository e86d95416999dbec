package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * A dropdown field and the view it is anchored to.
 */
public final class DropdownHolder {
    /**
     * Both fields start null and are set from outside.
     */
    public AutoCompleteTextView dropdown;
    public View anchor;
}
