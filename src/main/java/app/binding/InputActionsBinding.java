/*
 * Bundles two buttons and a text input field so a screen can reach all three through one object;
 * the constructor only assigns the references, none of which are annotated non-null.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;

public final class InputActionsBinding {

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final AppCompatEditText inputField;

    public InputActionsBinding(AppCompatButton firstButton,
            AppCompatButton secondButton,
            AppCompatEditText inputField) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.inputField = inputField;
    }

}
