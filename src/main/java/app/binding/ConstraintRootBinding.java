package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import contract.AnimationTarget;

/**
 * Wraps a single ConstraintLayout root supplied by the caller.
 */
public final class ConstraintRootBinding implements AnimationTarget {
    public final ConstraintLayout root;

    public ConstraintRootBinding(ConstraintLayout root) {
        this.root = root;
    }

}
