package app.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import contract.AnimationTarget;

/**
 * Pairs a button with a list. Both views come from the caller, and nothing is looked up.
 */
public final class ButtonRecyclerBinding implements AnimationTarget {
    public final AppCompatButton button;
    public final RecyclerView recyclerView;

    public ButtonRecyclerBinding(AppCompatButton button, RecyclerView recyclerView) {
        this.button = button;
        this.recyclerView = recyclerView;
    }

}
