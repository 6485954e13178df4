package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the capacity filter sheet (bottom_sheet_space_filter_by_capacity), bound by hand.
 */
public final class ToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView rvRoom;
    public final TextView tvCapacityLabel;

    public ToolbarBinding(LinearLayout root, RecyclerView rvRoom, TextView tvCapacityLabel) {
        this.root = root;
        this.rvRoom = rvRoom;
        this.tvCapacityLabel = tvCapacityLabel;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
