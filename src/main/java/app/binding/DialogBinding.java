/*
 * Inflates the filter dialog's layout and checks that its three required children exist before
 * building the binding. If a layout edit drops or renames one of them, the failure comes at
 * inflation, with that view's resource name in the message, rather than later when the view is
 * used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.solrerio.conferencingbooking.R;

/**
 * Views of the desk profile filter dialog (dialog_filter_profile_amenity): the profile list, the
 * select-all button and the confirm button.
 */
public final class DialogBinding implements ViewBinding {
    @NonNull public final MaterialCardView root;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final MaterialButton selectAllButton;
    @NonNull public final MaterialButton confirmButton;

    public DialogBinding(@NonNull MaterialCardView root, @NonNull RecyclerView recyclerView,
            @NonNull MaterialButton selectAllButton, @NonNull MaterialButton confirmButton) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.selectAllButton = selectAllButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogBinding inflateFilterProfileAmenity(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the inflated view comes back unattached even when parent is
        // given; parent then only supplies layout params. Parent may be null.
        View view = inflater.inflate(R.layout.dialog_filter_profile_amenity, parent, false);
        // id is reassigned before each lookup so that, if one lookup fails, the exception below
        // names the view that was missing. For example, a missing select-all button leaves id
        // holding that button's id when control falls through.
        int id = R.id.rv_dialog_filter_profile_amenity;
        RecyclerView list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = R.id.btn_dialog_filter_profile_amenity_select_all;
            MaterialButton selectAll = ViewBindings.findChildViewById(view, id);
            if (selectAll != null) {
                id = R.id.btn_dialog_filter_profile_amenity_confirm;
                MaterialButton confirm = ViewBindings.findChildViewById(view, id);
                if (confirm != null) {
                    // The cast assumes the inflated root is a MaterialCardView. A different root
                    // type throws ClassCastException here instead of the missing-view message
                    // below.
                    return new DialogBinding((MaterialCardView) view, list, selectAll, confirm);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
