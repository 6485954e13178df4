/*
 * Holds a button and a recycler view passed in by the caller as public final fields. It does not
 * inflate views or look them up itself.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ButtonRecyclerBinding {
    public final AppCompatButton button;
    public final RecyclerView recyclerView;

    public ButtonRecyclerBinding(AppCompatButton button, RecyclerView recyclerView) {
        this.button = button;
        this.recyclerView = recyclerView;
    }

}
