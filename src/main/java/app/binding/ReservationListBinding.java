/*
 * Binds a reservation list screen's progress bar, RecyclerView and blank-state text from an
 * already inflated view tree. bind finds the three views by id in a fixed order, jumping out of a
 * labeled block to a single NullPointerException that names the first absent id. Once all three
 * exist the root must be a ConstraintLayout, otherwise the cast throws ClassCastException instead.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReservationListBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView reservationList;

    @NonNull
    public final AppCompatTextView blankText;

    public ReservationListBinding(@NonNull ProgressBar progressBar,
            @NonNull RecyclerView reservationList,
            @NonNull AppCompatTextView blankText) {
        this.progressBar = progressBar;
        this.reservationList = reservationList;
        this.blankText = blankText;
    }

    @NonNull
    public static ReservationListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // pbReservation is checked first, so if it and rvReservation are both absent only
            // pbReservation is reported.
            id = R.id.pbReservation;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvReservation;
            RecyclerView reservationList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (reservationList == null) {
                break missingId;
            }

            id = R.id.tvReservationBlank;
            AppCompatTextView blankText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (blankText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            // The root is checked but not stored; callers keep the view they passed in.
            return new ReservationListBinding(progressBar, reservationList, blankText);
        }
        // id holds the failing lookup's id here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
