/*
 * Bundles the desk booking screen's views as typed final fields: the layout boxes, the buttons
 * including three ButtonProfile views, the time and calendar components, two edit icons, a list, a
 * multi-day switch and the texts. Each field is set once in the constructor and never reassigned,
 * and getRoot returns the private root ConstraintLayout.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of fragment_desk_booking, in the order DeskBookingFragment passes them.
 */
public final class FragmentDeskBookingBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; getRoot is its only way out, as ViewBinding requires.
     */
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * boxDeskBookingButtonsCustom and boxDeskBookingButtonsProfile share a type and sit next to
     * each other in the constructor, so an order mistake there compiles without a warning.
     */
    @NonNull public final androidx.appcompat.widget.LinearLayoutCompat boxDeskBookingButtonsCustom;
    @NonNull public final androidx.appcompat.widget.LinearLayoutCompat boxDeskBookingButtonsProfile;
    @NonNull public final androidx.appcompat.widget.LinearLayoutCompat boxDeskBookingCustom;
    /**
     * A MaterialCardView, not a LinearLayoutCompat like the three boxes above, so code that treats
     * the boxes alike must allow for this one.
     */
    @NonNull public final com.google.android.material.card.MaterialCardView boxDeskBookingProfile;
    /**
     * Four MaterialButton fields in a row; the constructor tells them apart only by position.
     */
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskBookingBack;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskBookingCancel;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskBookingConfirm;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskBookingCustom;
    /**
     * The three ButtonProfile fields differ only by their A, B and C suffix, and are passed in
     * that order.
     */
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile btnDeskBookingProfileA;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile btnDeskBookingProfileB;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile btnDeskBookingProfileC;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView btvDeskBooking;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.components.calendar.CalendarView calviewDeskBooking;
    /**
     * Two AppCompatImageView fields in a row, again told apart only by position.
     */
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivDeskBookEdit;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivDeskBookingEditLoc;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvDeskBookingMine;
    @NonNull public final com.google.android.material.materialswitch.MaterialSwitch switchDeskBookingMultiDay;
    /**
     * Typed as a plain TextView, while the title and subtitle are AppCompatTextView; changing the
     * view type in the layout means changing it here and in the constructor too.
     */
    @NonNull public final android.widget.TextView tvDeskBookingReservationPeriod;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingSubtitle;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvDeskBookingTitle;

    /**
     * The parameter order must match what the caller passes. The NonNull marks are annotations
     * only and are not checked when the object is built, so a null argument is stored as it is.
     */
    public FragmentDeskBookingBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.LinearLayoutCompat boxDeskBookingButtonsCustom, @NonNull androidx.appcompat.widget.LinearLayoutCompat boxDeskBookingButtonsProfile, @NonNull androidx.appcompat.widget.LinearLayoutCompat boxDeskBookingCustom, @NonNull com.google.android.material.card.MaterialCardView boxDeskBookingProfile, @NonNull com.google.android.material.button.MaterialButton btnDeskBookingBack, @NonNull com.google.android.material.button.MaterialButton btnDeskBookingCancel, @NonNull com.google.android.material.button.MaterialButton btnDeskBookingConfirm, @NonNull com.google.android.material.button.MaterialButton btnDeskBookingCustom, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile btnDeskBookingProfileA, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile btnDeskBookingProfileB, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile btnDeskBookingProfileC, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView btvDeskBooking, @NonNull io.solrerio.conferencingbooking.legacy.ui.components.calendar.CalendarView calviewDeskBooking, @NonNull androidx.appcompat.widget.AppCompatImageView ivDeskBookEdit, @NonNull androidx.appcompat.widget.AppCompatImageView ivDeskBookingEditLoc, @NonNull androidx.recyclerview.widget.RecyclerView rvDeskBookingMine, @NonNull com.google.android.material.materialswitch.MaterialSwitch switchDeskBookingMultiDay, @NonNull android.widget.TextView tvDeskBookingReservationPeriod, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingSubtitle, @NonNull androidx.appcompat.widget.AppCompatTextView tvDeskBookingTitle) {
        this.rootView = rootView;
        this.boxDeskBookingButtonsCustom = boxDeskBookingButtonsCustom;
        this.boxDeskBookingButtonsProfile = boxDeskBookingButtonsProfile;
        this.boxDeskBookingCustom = boxDeskBookingCustom;
        this.boxDeskBookingProfile = boxDeskBookingProfile;
        this.btnDeskBookingBack = btnDeskBookingBack;
        this.btnDeskBookingCancel = btnDeskBookingCancel;
        this.btnDeskBookingConfirm = btnDeskBookingConfirm;
        this.btnDeskBookingCustom = btnDeskBookingCustom;
        this.btnDeskBookingProfileA = btnDeskBookingProfileA;
        this.btnDeskBookingProfileB = btnDeskBookingProfileB;
        this.btnDeskBookingProfileC = btnDeskBookingProfileC;
        this.btvDeskBooking = btvDeskBooking;
        this.calviewDeskBooking = calviewDeskBooking;
        this.ivDeskBookEdit = ivDeskBookEdit;
        this.ivDeskBookingEditLoc = ivDeskBookingEditLoc;
        this.rvDeskBookingMine = rvDeskBookingMine;
        this.switchDeskBookingMultiDay = switchDeskBookingMultiDay;
        this.tvDeskBookingReservationPeriod = tvDeskBookingReservationPeriod;
        this.tvDeskBookingSubtitle = tvDeskBookingSubtitle;
        this.tvDeskBookingTitle = tvDeskBookingTitle;
    }

    /**
     * Returns the same root object on every call.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
