/*
 * Binds six action text views from an already inflated reservation actions layout: cancel, check
 * in, end, extend, view detail and view location. bind looks each one up by id in a fixed order
 * inside a labeled block; the first absent view breaks out to one throw that names its id, so
 * later ids are never checked. After all six are found the root is cast to LinearLayout, and only
 * then is the binding built.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReservationActionsBinding {
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView checkinText;
    @NonNull
    public final TextView endText;
    @NonNull
    public final TextView extendText;
    @NonNull
    public final TextView viewDetailText;
    @NonNull
    public final TextView viewLocationText;

    public ReservationActionsBinding(@NonNull TextView cancelText,
            @NonNull TextView checkinText,
            @NonNull TextView endText,
            @NonNull TextView extendText,
            @NonNull TextView viewDetailText,
            @NonNull TextView viewLocationText) {
        this.cancelText = cancelText;
        this.checkinText = checkinText;
        this.endText = endText;
        this.extendText = extendText;
        this.viewDetailText = viewDetailText;
        this.viewLocationText = viewLocationText;
    }


    @NonNull
    public static ReservationActionsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Example: if both tvCheckin and tvEnd are absent, the search stops at tvCheckin and
            // the error names only that id.
            id = R.id.tvCancel;
            TextView cancelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tvCheckin;
            TextView checkinText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (checkinText == null) {
                break missingId;
            }

            id = R.id.tvEnd;
            TextView endText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (endText == null) {
                break missingId;
            }

            id = R.id.tvExtend;
            TextView extendText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (extendText == null) {
                break missingId;
            }

            id = R.id.tvViewDetail;
            TextView viewDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewDetailText == null) {
                break missingId;
            }

            id = R.id.tvViewLocation;
            TextView viewLocationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewLocationText == null) {
                break missingId;
            }

            // The root must be a LinearLayout.
            LinearLayout rootView1 = (LinearLayout) rootView;

            // The six views are passed in declaration order; the root is not kept, so callers
            // needing it must hold the view they passed to bind.
            return new ReservationActionsBinding(cancelText, checkinText, endText, extendText, viewDetailText, viewLocationText);
        }
        // getResourceName gives the full package:type/entry name, so the message identifies
        // exactly which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
