/*
 * Implements ViewBinding for a preferred-location update screen with a back button, an image and a
 * message TextView as final fields set once in the constructor; getRoot returns the private root
 * ConstraintLayout.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_update_preferred_loc, in the order UpdatePreferredLocActivity passes them.
 */
public final class ActivityUpdatePreferredLocBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Plain android.widget types here, not the AppCompat or Material ones; each child has a
     * distinct type, so no two arguments can be swapped silently.
     */
    @NonNull public final android.widget.Button btnBack;
    @NonNull public final android.widget.ImageView img;
    @NonNull public final android.widget.TextView tvUpdatePrefLocMessage;

    public ActivityUpdatePreferredLocBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.Button btnBack, @NonNull android.widget.ImageView img, @NonNull android.widget.TextView tvUpdatePrefLocMessage) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.img = img;
        this.tvUpdatePrefLocMessage = tvUpdatePrefLocMessage;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
