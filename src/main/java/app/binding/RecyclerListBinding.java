/*
 * Holds one caller-supplied recycler view as a public final field, with no inflation or lookup.
 */
package app.binding;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding {
    public final RecyclerView recyclerView;

    public RecyclerListBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
