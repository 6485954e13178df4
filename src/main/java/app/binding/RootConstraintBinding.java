/*
 * Wraps a single ConstraintLayout as a ViewBinding whose getRoot returns it, for layouts that need
 * no child references.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RootConstraintBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public RootConstraintBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    public android.view.View getRoot() {
        return rootLayout;
    }
}
