/*
 * Bundles the home screen's views as typed final fields, each set once in the constructor: a
 * reservation list, a pull-to-refresh layout, and an empty-state image, text and Group. getRoot
 * returns the private root ConstraintLayout.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of fragment_home, in the order HomeFragment passes them.
 */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivEmptyData;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvHomeReservation;
    @NonNull public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull public final com.google.android.material.textview.MaterialTextView tvEmptyData;
    /**
     * A ConstraintLayout Group, whose visibility applies to every view it references at once,
     * unlike ivEmptyData and tvEmptyData, which are single views.
     */
    @NonNull public final androidx.constraintlayout.widget.Group vEmptyState;

    public FragmentHomeBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView ivEmptyData, @NonNull androidx.recyclerview.widget.RecyclerView rvHomeReservation, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.google.android.material.textview.MaterialTextView tvEmptyData, @NonNull androidx.constraintlayout.widget.Group vEmptyState) {
        this.rootView = rootView;
        this.ivEmptyData = ivEmptyData;
        this.rvHomeReservation = rvHomeReservation;
        this.swipeRefresh = swipeRefresh;
        this.tvEmptyData = tvEmptyData;
        this.vEmptyState = vEmptyState;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
