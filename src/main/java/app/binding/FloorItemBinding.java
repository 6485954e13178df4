/*
 * One binding class serves three different inflated layouts and tells them apart by the type code
 * stored at construction. Each static factory inflates its layout unattached, looks up the
 * children it needs and stores them in the generic firstView and secondView slots. A factory
 * throws NullPointerException naming the first missing id. Callers must check type before casting
 * firstView or secondView, since the same slot holds a progress bar, a text view, a recycler view
 * or the root itself depending on the factory used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class FloorItemBinding implements ViewBinding {
    // Which layout this binding holds: 0 filter floor dialog, 1 floor item, 2 reservations item
    public final int type;
    public final ViewGroup root;
    public final View firstView;
    public final View secondView;

    /**
     * General constructor used by the dialog and floor item factories; its last argument becomes
     * the type code.
     */
    public FloorItemBinding(
            ViewGroup root,
            View firstView,
            View secondView,
            int second) {
        this.type = second;
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public static FloorItemBinding inflateFilterFloor(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.component_dialog_filter_floor, parent, false);

        // For the dialog, firstView holds the progress bar and secondView the recycler view. The
        // root must be a MaterialCardView or the cast at the return fails.
        int id = R.id.pb_component_dialog_filter;
        ProgressBar center;
            if ((center = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pb_component_dialog_filter)) != null) {
                id = R.id.rv_component_dialog_filter_floor;
                RecyclerView list;
                if ((list = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_component_dialog_filter_floor)) != null) {
                    return new FloorItemBinding((MaterialCardView) view, center, list, 0);

                }
            }

        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FloorItemBinding inflateFloorItem(LayoutInflater inflater, RecyclerView parent) {
        View root = inflater.inflate(R.layout.item_floor, parent, false);
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException before the missing-view check runs.
        ConstraintLayout layout = (ConstraintLayout) root;

        MaterialTextView floorName = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.tvFloorName);
        if (floorName == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tvFloorName)));
        // The layout is passed as both root and firstView, so for type 1 firstView is the root
        // itself and secondView is the floor name text.
        return new FloorItemBinding(layout, layout, floorName, 1);

    }

    public static FloorItemBinding inflateReservations(LayoutInflater inflater, RecyclerView parent) {
        View view = inflater.inflate(R.layout.item_reservations, parent, false);

        int id = R.id.rvItemReservation;
        RecyclerView list;
            if ((list = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvItemReservation)) != null) {
                id = R.id.tvDate;
                AppCompatTextView date;
                if ((date = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvDate)) != null) {
                    // This call uses the three-argument constructor, which fixes type at 2. There
                    // firstView receives the date text and secondView the recycler view, the
                    // reverse of the argument order written here.
                    return new FloorItemBinding((ConstraintLayout) view, list, date);

                }
            }

        final String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Types 1 and 2 are built with ConstraintLayout roots, type 0 with a MaterialCardView.
     */
    public final ViewGroup getRoot() {
        // For type 1 the root is cast to ConstraintLayout, which would throw if a type 1 binding
        // were built with another root; every other type returns root unchanged.
        return  switch(type) {
            case 1 -> (ConstraintLayout) root;
            default -> root;
        };
    }

    /**
     * Constructor for the reservations layout. Parameters are matched to fields by name, so the
     * text view argument ends up in firstView.
     */
    public FloorItemBinding(
            ConstraintLayout root,
            RecyclerView secondView,
            AppCompatTextView firstView) {
        this.type = 2;
        this.root = root;
        this.secondView = secondView;
        this.firstView = firstView;
    }

}
