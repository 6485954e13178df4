package app.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import n1.a_2;

/**
 * Wraps only the root layout, with no child views to hold.
 */
public final class RootConstraintBinding implements a_2 {

    @NonNull
    public final ConstraintLayout rootLayout;

    public RootConstraintBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

}
