/*
 * Binds one of two RecyclerView item layouts, a dated header or a colleague search row, to a
 * shared shape of one root plus one title view. Each factory inflates its own layout without
 * attaching it, finds the single required text view by id, throws if it is absent, and tags the
 * binding with a layoutType that getRoot checks. The parent is used by the inflater only for
 * layout params, so passing null still inflates the row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DateHeaderItemBinding implements ViewBinding {

    // Tells which layout this binding was inflated from.
    public final int layoutType;

    @NonNull
    public final ViewGroup rootView;

    @NonNull
    public final View titleView;

    public DateHeaderItemBinding(int layoutType, @NonNull View titleView, @NonNull ViewGroup rootView) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.titleView = titleView;
    }


    @NonNull
    public static DateHeaderItemBinding inflateDateHeader(
            @NonNull LayoutInflater inflater,
            @Nullable RecyclerView parent) {
        View root = inflater.inflate(R.layout.item_room_reservation_request_header_date, parent, false);

        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tvDate);
        if (titleView == null) {
            String missingId = root.getResources().getResourceName(R.id.tvDate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Tag 2 marks the date header layout; the cast requires its root to be a ConstraintLayout,
        // otherwise ClassCastException is thrown.
        return new DateHeaderItemBinding(2, titleView, (ConstraintLayout) root);
    }


    @NonNull
    public static DateHeaderItemBinding inflateColleague(
            @NonNull LayoutInflater inflater,
            @Nullable RecyclerView parent) {
        View root = inflater.inflate(R.layout.view_vh_search_colleague, parent, false);

        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tv_view_item_colleague);
        if (titleView == null) {
            String missingId = root.getResources().getResourceName(R.id.tv_view_item_colleague);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Tag 3 marks the colleague row; its root must be a LinearLayoutCompat for this cast to
        // pass.
        return new DateHeaderItemBinding(3, titleView, (LinearLayoutCompat) root);
    }

    @NonNull
    public final ViewGroup getRoot() {
        int layoutType = this.layoutType;
        ViewGroup rootView = this.rootView;
        // Only tag 1 takes the ConstraintLayout cast; tags 2 and 3 from the factories fall to
        // default and return the root unchanged.
        switch (layoutType) {
            case 1:
                return (ConstraintLayout) rootView;
            default:
                return rootView;
        }
    }

}
