/*
 * Exposes a button and a custom text input field as public final fields. It is not a ViewBinding
 * and has no root accessor, so callers reach only these two views.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.InputTextField;

public final class InputButtonLayoutBinding {
    public final AppCompatButton button;
    public final InputTextField inputField;

    public InputButtonLayoutBinding(
            ConstraintLayout root,
            AppCompatButton button,
            InputTextField inputField
    ) {
        this.button = button;
        this.inputField = inputField;
    }

}
