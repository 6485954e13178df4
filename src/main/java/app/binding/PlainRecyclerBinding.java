package app.binding;

import androidx.recyclerview.widget.RecyclerView;

import contract.AnimationTarget;

/**
 * Wraps a single list view supplied by the caller; nothing is looked up.
 */
public final class PlainRecyclerBinding implements AnimationTarget {
    public final RecyclerView recyclerView;

    public PlainRecyclerBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
