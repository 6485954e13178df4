/*
 * Groups a linear layout with the button and text label it holds, as public final fields set once
 * by the constructor. It does not implement ViewBinding and performs no view lookup, so the caller
 * supplies views that already exist.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class ButtonTextBinding {
    public final LinearLayoutCompat container;
    public final AppCompatButton button;
    public final AppCompatTextView label;

    public ButtonTextBinding(LinearLayoutCompat layout, AppCompatButton button, AppCompatTextView label) {
        this.container = layout;
        this.button = button;
        this.label = label;
    }

}
