package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of the capacity filter sheet (bottom_sheet_space_filter_by_capacity), or of the amenity
 * filter dialog (component_dialog_filter_amenity), bound by hand. Each constructor sets its own
 * layout's fields; the other layout's fields stay null.
 */
public final class ToolbarBinding implements ViewBinding {
    public final ViewGroup root;
    public final RecyclerView rvRoom;
    public final TextView tvCapacityLabel;
    public final MaterialButton button;
    public final RecyclerView recyclerView;

    public ToolbarBinding(LinearLayout root, RecyclerView rvRoom, TextView tvCapacityLabel) {
        this.root = root;
        this.rvRoom = rvRoom;
        this.tvCapacityLabel = tvCapacityLabel;
        this.button = null;
        this.recyclerView = null;
    }

    public ToolbarBinding(ViewGroup root, MaterialButton button, RecyclerView recyclerView) {
        this.root = root;
        this.rvRoom = null;
        this.tvCapacityLabel = null;
        this.button = button;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
