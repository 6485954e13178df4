/*
 * Implements ViewBinding for a search screen, keeping the root ConstraintLayout private behind
 * getRoot and exposing a back button and a nested toolbar binding as final fields.
 */
package bindings;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_search, in the order SearchActivity passes them.
 */
public final class SearchBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * A binding from another package, not a view; its children are reached through its own fields.
     */
    @NonNull public final io.solrerio.conferencingbooking.databinding.ToolbarBinding appbar;
    @NonNull public final com.google.android.material.button.MaterialButton btnSearchBack;

    public SearchBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull io.solrerio.conferencingbooking.databinding.ToolbarBinding appbar, @NonNull com.google.android.material.button.MaterialButton btnSearchBack) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btnSearchBack = btnSearchBack;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
