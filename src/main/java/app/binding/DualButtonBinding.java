/*
 * Holds a confirm button, a cancel button and a message text view as handed over by the caller,
 * for code that works with all three together. It performs no inflation and is not a ViewBinding.
 */
package app.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class DualButtonBinding {
    public final AppCompatButton confirmButton;
    public final AppCompatButton cancelButton;
    public final TextView message;

    public DualButtonBinding(
            AppCompatButton confirmButton,
            AppCompatButton cancelButton,
            TextView message
    ) {
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.message = message;
    }
}
