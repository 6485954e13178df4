/*
 * Inflates a dialog layout and binds its single recycler view, throwing NullPointerException with
 * the resource name if that child is absent. The inflated root is exposed through getRoot for
 * ViewBinding consumers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class FilterBuildingDialogBinding implements ViewBinding {
    public final ViewGroup root;
    public final RecyclerView recyclerView;

    public FilterBuildingDialogBinding(ViewGroup root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static FilterBuildingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.component_dialog_filter_building, parent, false);

        int id = R.id.rv_component_dialog_filter_building;
        RecyclerView list;
        // The lookup searches the inflated view's children and returns null when none has the id,
        // so the recycler view must sit under the root for the dialog to bind.
        if ((list = (RecyclerView) ViewBindings.findChildViewById(view, id)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The inflated root must be a MaterialCardView; any other root type fails here with
        // ClassCastException.
        return new FilterBuildingDialogBinding((MaterialCardView) view, list);
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
