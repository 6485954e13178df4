/*
 * Inflates one list item layout and checks that four child views exist before building the
 * binding. inflate looks each id up in turn and records the id it is seeking. It throws
 * NullPointerException naming the first id it cannot find. A second constructor fills the same
 * fields from a card, text views and a recycler view, so the fields are typed as View or ViewGroup
 * to accept both shapes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class FilterAmenityItemBinding implements ViewBinding {
    public final ViewGroup root;
    public final View box;
    public final View checkBox;
    public final View itemRoot;
    public final View label;

    public FilterAmenityItemBinding(
            ViewGroup root,
            View box,
            View checkBox,
            View itemRoot,
            View label) {
        this.root = root;
        this.box = box;
        this.checkBox = checkBox;
        this.itemRoot = itemRoot;
        this.label = label;
    }

    public static FilterAmenityItemBinding inflate(LayoutInflater inflater, RecyclerView parent) {
        // The layout is inflated with attachToRoot false, so the parent only supplies layout
        // params and the returned view is not yet attached to it.
        View view = inflater.inflate(R.layout.vh_filter_profile_amenity, parent, false);

        // id always names the view currently being looked for, so after a failed lookup it
        // identifies exactly that view for the error message.
        int id = R.id.box_vh_filter_profile_amenity;
        LinearLayoutCompat box;
        if ((box = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.box_vh_filter_profile_amenity)) != null) {
            id = R.id.chk_vh_filter_profile_amenity;
            MaterialCheckBox checkbox;
            if ((checkbox = (MaterialCheckBox) ViewBindings.findChildViewById(view, R.id.chk_vh_filter_profile_amenity)) != null) {
                id = R.id.root_vh_filter_profile_amenity;
                LinearLayoutCompat root2;
                if ((root2 = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.root_vh_filter_profile_amenity)) != null) {
                    id = R.id.tv_vh_filter_profile_amenity;
                    MaterialTextView label1;
                    if ((label1 = (MaterialTextView) ViewBindings.findChildViewById(view, R.id.tv_vh_filter_profile_amenity)) != null) {
                        // The inflated root is cast to LinearLayoutCompat; a layout whose root is
                        // another type fails here with ClassCastException rather than with the
                        // missing-view error.
                        return new FilterAmenityItemBinding((LinearLayoutCompat) view, box, checkbox, root2, label1);

                    }
                }
            }
        }

        // This is reached only when a lookup returned null. For example, if the box and checkbox
        // are found but the root lookup fails, id still holds root_vh_filter_profile_amenity and
        // the message names it.
        final String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Alternative constructor for callers that build the views themselves. Arguments are matched
     * to fields by name, not by position, so checkBox here receives a RecyclerView.
     */
    public FilterAmenityItemBinding(
            CardView root,
            TextView itemRoot,
            TextView box,
            TextView label,
            RecyclerView checkBox) {
        this.root = root;
        this.itemRoot = itemRoot;
        this.box = box;
        this.label = label;
        this.checkBox = checkBox;
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
