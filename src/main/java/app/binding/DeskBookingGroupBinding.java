/*
 * Holds the typed views of a desk-booking group screen, handed in already found and kept unchanged
 * for the life of the binding object. The layout pairs a searchable RecyclerView with a
 * HomeDeskCanvas, two progress bars and several text views. The class performs no lookup, so
 * whether each reference points at the right view rests entirely on the caller. getRoot returns
 * the ConstraintLayout root.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of fragment_desk_booking_group, in the order DeskBookingGroupFragment passes them.
 */
public final class DeskBookingGroupBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final android.widget.FrameLayout boxDeskBookingCustom;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskBookingCustomBack;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskBookingCustomFilter;
    @NonNull public final androidx.appcompat.widget.AppCompatImageButton btnDeskBookingCustomSearch;
    @NonNull public final androidx.appcompat.widget.AppCompatEditText etDeskBookingCustomSearch;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivDeskBookingCustom;
    /**
     * The two ProgressBar fields are distinct objects, so showing or hiding one leaves the other
     * as it was.
     */
    @NonNull public final android.widget.ProgressBar pbDeskBookingGroup;
    @NonNull public final android.widget.ProgressBar pbDeskBookingGroupList;
    /**
     * Same field name as in ActivityDeskGroupBinding, but in an unrelated class. Code shared
     * between the two screens cannot reach this field through a common type other than
     * ViewBinding.
     */
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvDeskGroup;
    /**
     * Called homeDeskCanvas here, while ActivityDeskGroupBinding calls the same view type
     * scDeskGroup. The type, not the name, is what the two screens share.
     */
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.canvas.HomeDeskCanvas homeDeskCanvas;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomDate;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomNone;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomSubtitle;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomTime;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomTitle;
    @NonNull public final com.google.android.material.textview.MaterialTextView tvDeskGroupEmpty;

    /**
     * Seventeen positional parameters. The five AppCompatTextViews from tvDeskBookingCustomDate to
     * tvDeskBookingCustomTitle sit in a row, as do the two MaterialButtons and the two
     * ProgressBars, so order is the only guard: swapping two of the same type compiles and puts
     * text or state into the wrong view. Nothing is null-checked; values are stored as given.
     */
    public DeskBookingGroupBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout boxDeskBookingCustom, @NonNull com.google.android.material.button.MaterialButton btnDeskBookingCustomBack, @NonNull com.google.android.material.button.MaterialButton btnDeskBookingCustomFilter, @NonNull androidx.appcompat.widget.AppCompatImageButton btnDeskBookingCustomSearch, @NonNull androidx.appcompat.widget.AppCompatEditText etDeskBookingCustomSearch, @NonNull androidx.appcompat.widget.AppCompatImageView ivDeskBookingCustom, @NonNull android.widget.ProgressBar pbDeskBookingGroup, @NonNull android.widget.ProgressBar pbDeskBookingGroupList, @NonNull androidx.recyclerview.widget.RecyclerView rvDeskGroup, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.canvas.HomeDeskCanvas homeDeskCanvas, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomDate, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomNone, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomSubtitle, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomTime, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingCustomTitle, @NonNull com.google.android.material.textview.MaterialTextView tvDeskGroupEmpty) {
        this.rootView = rootView;
        this.boxDeskBookingCustom = boxDeskBookingCustom;
        this.btnDeskBookingCustomBack = btnDeskBookingCustomBack;
        this.btnDeskBookingCustomFilter = btnDeskBookingCustomFilter;
        this.btnDeskBookingCustomSearch = btnDeskBookingCustomSearch;
        this.etDeskBookingCustomSearch = etDeskBookingCustomSearch;
        this.ivDeskBookingCustom = ivDeskBookingCustom;
        this.pbDeskBookingGroup = pbDeskBookingGroup;
        this.pbDeskBookingGroupList = pbDeskBookingGroupList;
        this.rvDeskGroup = rvDeskGroup;
        this.homeDeskCanvas = homeDeskCanvas;
        this.tvDeskBookingCustomDate = tvDeskBookingCustomDate;
        this.tvDeskBookingCustomNone = tvDeskBookingCustomNone;
        this.tvDeskBookingCustomSubtitle = tvDeskBookingCustomSubtitle;
        this.tvDeskBookingCustomTime = tvDeskBookingCustomTime;
        this.tvDeskBookingCustomTitle = tvDeskBookingCustomTitle;
        this.tvDeskGroupEmpty = tvDeskGroupEmpty;
    }

    /**
     * Returns the stored root. The narrowed ConstraintLayout type spares callers a cast.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
