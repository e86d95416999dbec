package common;

import android.view.View;

/**
 * The views of a screen with one action button and one text: the login and Security screens.
 */
public final class ActionBinding {
    /**
     * Plain holder: the views are stored as given, with no null checks.
     */
    public final View root;
    public final View button;
    public final View text;
    public final int code;

    public ActionBinding(View root, View button, View text, int code) {
        this.root = root;
        this.button = button;
        this.text = text;
        this.code = code;
    }
}
