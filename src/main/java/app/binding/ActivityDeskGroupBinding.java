/*
 * Bundles the views of a desk-group screen so callers reach them as typed fields instead of
 * repeated lookups. The class does no inflation or lookup itself. A caller must find each view
 * first and pass them all to the constructor in declaration order. The root is private and comes
 * out only through getRoot, which is the single method the ViewBinding contract gives to generic
 * code.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_desk_group, in the order DeskGroupActivity passes them.
 */
public final class ActivityDeskGroupBinding implements ViewBinding {
    /**
     * Private because ViewBinding callers reach it through getRoot. The covariant return type
     * there keeps it a ConstraintLayout rather than a plain View.
     */
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * A nested binding object, not a view, so the toolbar's views are reached one level down
     * through its own fields.
     */
    @NonNull public final io.solrerio.conferencingbooking.databinding.ToolbarBinding appbar;
    @NonNull public final android.widget.FrameLayout boxDeskGroup;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskGroupBack;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskGroupFilter;
    @NonNull public final androidx.appcompat.widget.AppCompatImageButton btnDeskGroupSearch;
    @NonNull public final androidx.appcompat.widget.AppCompatEditText etDeskGroupSearch;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivDeskGroup;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvDeskGroup;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.canvas.HomeDeskCanvas scDeskGroup;
    @NonNull public final com.google.android.material.textview.MaterialTextView tvDeskGroupEmpty;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskGroupNoImage;

    public ActivityDeskGroupBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull io.solrerio.conferencingbooking.databinding.ToolbarBinding appbar, @NonNull android.widget.FrameLayout boxDeskGroup, @NonNull com.google.android.material.button.MaterialButton btnDeskGroupBack, @NonNull com.google.android.material.button.MaterialButton btnDeskGroupFilter, @NonNull androidx.appcompat.widget.AppCompatImageButton btnDeskGroupSearch, @NonNull androidx.appcompat.widget.AppCompatEditText etDeskGroupSearch, @NonNull androidx.appcompat.widget.AppCompatImageView ivDeskGroup, @NonNull androidx.recyclerview.widget.RecyclerView rvDeskGroup, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.canvas.HomeDeskCanvas scDeskGroup, @NonNull com.google.android.material.textview.MaterialTextView tvDeskGroupEmpty, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskGroupNoImage) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.boxDeskGroup = boxDeskGroup;
        this.btnDeskGroupBack = btnDeskGroupBack;
        this.btnDeskGroupFilter = btnDeskGroupFilter;
        this.btnDeskGroupSearch = btnDeskGroupSearch;
        this.etDeskGroupSearch = etDeskGroupSearch;
        this.ivDeskGroup = ivDeskGroup;
        this.rvDeskGroup = rvDeskGroup;
        this.scDeskGroup = scDeskGroup;
        this.tvDeskGroupEmpty = tvDeskGroupEmpty;
        this.tvDeskGroupNoImage = tvDeskGroupNoImage;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
