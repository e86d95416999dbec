/*
 * Casts an object to the platform back callback type, throwing ClassCastException for any other
 * type. It also registers callbacks with a dispatcher at overlay priority.
 */
package view.accessibility;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

public abstract class BackCallbackCompat {
    public static OnBackInvokedCallback toBackCallback(@NonNull final Object cb) {
        return (OnBackInvokedCallback) cb;
    }

    public static void registerBackCallback(@NonNull final OnBackInvokedDispatcher dispatcher, @NonNull final OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
