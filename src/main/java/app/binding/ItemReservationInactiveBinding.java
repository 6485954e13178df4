/*
 * Inflates a list item layout with three text views and binds them, or accepts prebuilt views
 * through a second constructor. inflate checks description, time and title in that order and
 * throws NullPointerException naming the first id not found. Because the other constructor
 * supplies a card and an image view, description and time are typed as View, while title stays
 * AppCompatTextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class ItemReservationInactiveBinding implements ViewBinding {
    public final ViewGroup root;
    public final View description;
    public final View time;
    public final AppCompatTextView title;

    public ItemReservationInactiveBinding(
            ConstraintLayout root,
            AppCompatTextView description,
            AppCompatTextView time,
            AppCompatTextView title
    ) {
        this.root = root;
        this.description = description;
        this.time = time;
        this.title = title;
    }

    public static ItemReservationInactiveBinding inflate(LayoutInflater inflater, RecyclerView parent) {
        // The item is inflated unattached, so the parent only provides layout params.
        View view = inflater.inflate(R.layout.item_reservation_inactive, parent, false);

        // id is updated before each lookup, so on failure it holds the id of the missing view; for
        // example, it holds tvTime when description was found but time was not.
        int id = R.id.tvDescription;
        AppCompatTextView description;
        if ((description = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvDescription)) != null) {
            id = R.id.tvTime;
            AppCompatTextView time;
            if ((time = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTime)) != null) {
                id = R.id.tvTitle;
                AppCompatTextView title;
                if ((title = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) != null) {
                    // The root must be a ConstraintLayout or this cast throws ClassCastException.
                    return new ItemReservationInactiveBinding((ConstraintLayout) view, description, time, title);

                }
            }
        }

        final String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Constructor for callers that already hold the views; here description receives a
     * MaterialCardView and time an image view.
     */
    public ItemReservationInactiveBinding(
            MaterialCardView root,
            AppCompatImageView time,
            MaterialCardView description,
            MaterialTextView title
    ) {
        this.root = root;
        this.time = time;
        this.description = description;
        this.title = title;
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
