package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import contract.AnimationTarget;

/**
 * Wraps a ConstraintLayout; the root argument is exposed as layout.
 */
public final class ConstraintHostBinding implements AnimationTarget {
    public final ConstraintLayout layout;

    public ConstraintHostBinding(ConstraintLayout root) {
        this.layout = root;
    }

}
