/*
 * Binds four extend option text views from an already inflated view tree and checks that a title
 * view and a LinearLayout root exist as well. bind searches the children in a fixed order inside a
 * labeled block; the first absent id jumps past the return to a single throw that names it. Only
 * when every lookup succeeds and the root cast passes is the binding built.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExtendOptionsBinding {

    @NonNull
    public final TextView extend15Text;

    @NonNull
    public final TextView extend30Text;

    @NonNull
    public final TextView extend45Text;

    @NonNull
    public final TextView extend60Text;

    public ExtendOptionsBinding(
            @NonNull TextView extend15Text,
            @NonNull TextView extend30Text,
            @NonNull TextView extend45Text,
            @NonNull TextView extend60Text) {
        this.extend15Text = extend15Text;
        this.extend30Text = extend30Text;
        this.extend45Text = extend45Text;
        this.extend60Text = extend60Text;
    }

    @NonNull
    public static ExtendOptionsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Order matters: with both tvExtend15Min and tvExtend45Min absent, id still holds
        // tvExtend15Min when the break fires, so the message names only that one.
        missingId: {
            id = R.id.tvExtend15Min;
            TextView extend15Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (extend15Text == null) {
                break missingId;
            }

            id = R.id.tvExtend30Min;
            TextView extend30Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (extend30Text == null) {
                break missingId;
            }

            id = R.id.tvExtend45Min;
            TextView extend45Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (extend45Text == null) {
                break missingId;
            }

            id = R.id.tvExtend60Min;
            TextView extend60Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (extend60Text == null) {
                break missingId;
            }

            // The title is required but not kept.
            id = R.id.tvRoomBookingTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a LinearLayout.
            LinearLayout rootView1 = (LinearLayout) rootView;

            // A wrong root type has already thrown ClassCastException at the cast above, after
            // every child lookup passed, instead of the missing-view error.
            return new ExtendOptionsBinding(
                    extend15Text,
                    extend30Text,
                    extend45Text,
                    extend60Text);
        }
        // Reached only through a break; getResourceName turns the numeric id into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
