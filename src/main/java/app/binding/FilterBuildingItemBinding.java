/*
 * Inflates a list item holding two text views and exposes them together with the root. The
 * three-argument inflate forwards to the two-argument one, which checks each child in order. It
 * throws NullPointerException naming the first id that is missing. A second constructor accepts a
 * linear layout and a recycler view instead, which is why nameUnselectedText is typed as View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class FilterBuildingItemBinding implements ViewBinding {
    public final ViewGroup root;
    public final TextView nameText;
    public final View nameUnselectedText;

    public FilterBuildingItemBinding(
            ViewGroup root,
            TextView nameText,
            TextView nameUnselectedText) {
        this.root = root;
        this.nameText = nameText;
        this.nameUnselectedText = nameUnselectedText;
    }

    /**
     * Forwards to the two-argument overload, which always inflates with attachToRoot false.
     */
    public static FilterBuildingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent);
    }

    public static FilterBuildingItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_filter_building, parent, false);

        // id tracks the view being searched for, so the thrown message names tvName or
        // tvNameUnselected depending on which lookup failed first.
        int id = R.id.tvName;
        TextView name;
            if ((name = (TextView) ViewBindings.findChildViewById(view, R.id.tvName)) != null) {
                id = R.id.tvNameUnselected;
                TextView nameUnselected;
                if ((nameUnselected = (TextView) ViewBindings.findChildViewById(view, R.id.tvNameUnselected)) != null) {
                    // The root is cast to ConstraintLayout here, so the layout's root must be that
                    // type or a ClassCastException follows.
                    return new FilterBuildingItemBinding((ConstraintLayout) view, name, nameUnselected);

                }
            }

        String name1 = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name1));
    }

    /**
     * Arguments are assigned to fields by name. The order differs from the primary constructor,
     * with the recycler view second and filling nameUnselectedText.
     */
    public FilterBuildingItemBinding(
            LinearLayout root,
            RecyclerView nameUnselectedText,
            TextView nameText) {
        this.root = root;
        this.nameUnselectedText = nameUnselectedText;
        this.nameText = nameText;
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
