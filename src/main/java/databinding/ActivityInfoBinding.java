/*
 * Implements ViewBinding for an info screen: seven child views (a button box, two buttons, two
 * images and two TextViews) are public final fields set once in the constructor, while the root
 * ConstraintLayout is private and reached through getRoot.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_info, in the order InfoActivity passes them.
 */
public final class ActivityInfoBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * A LinearLayoutCompat box; the two MaterialButtons below are fields of their own, so they are
     * reached directly rather than through it.
     */
    @NonNull public final androidx.appcompat.widget.LinearLayoutCompat boxInfoButtons;
    @NonNull public final com.google.android.material.button.MaterialButton btnInfoDone;
    @NonNull public final com.google.android.material.button.MaterialButton btnInfoViewEvent;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivInfoInside;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivInfoOutside;
    @NonNull public final android.widget.TextView tvInfoDescription;
    @NonNull public final android.widget.TextView tvInfoMessage;

    /**
     * Same-typed arguments, the two buttons, the two images and the two TextViews, can be swapped
     * without a compile error, binding each field to the wrong view.
     */
    public ActivityInfoBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.LinearLayoutCompat boxInfoButtons, @NonNull com.google.android.material.button.MaterialButton btnInfoDone, @NonNull com.google.android.material.button.MaterialButton btnInfoViewEvent, @NonNull androidx.appcompat.widget.AppCompatImageView ivInfoInside, @NonNull androidx.appcompat.widget.AppCompatImageView ivInfoOutside, @NonNull android.widget.TextView tvInfoDescription, @NonNull android.widget.TextView tvInfoMessage) {
        this.rootView = rootView;
        this.boxInfoButtons = boxInfoButtons;
        this.btnInfoDone = btnInfoDone;
        this.btnInfoViewEvent = btnInfoViewEvent;
        this.ivInfoInside = ivInfoInside;
        this.ivInfoOutside = ivInfoOutside;
        this.tvInfoDescription = tvInfoDescription;
        this.tvInfoMessage = tvInfoMessage;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
