/*
 * Groups a button, a custom text input field and a text label supplied by the caller, exposing
 * them as public final fields. No inflation or id lookup happens here, so the caller must pass
 * views that already exist.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.InputTextField;

public final class InputFormBinding {
    public final AppCompatButton button;
    public final InputTextField inputField;
    public final MaterialTextView label;

    public InputFormBinding(
            AppCompatButton button,
            InputTextField inputField,
            MaterialTextView label) {
        this.button = button;
        this.inputField = inputField;
        this.label = label;
    }
}
