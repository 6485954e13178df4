/*
 * Exposes a single constraint layout both as the public root field and as the ViewBinding root
 * view returned by getRoot.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
    public final ConstraintLayout root;

    public ConstraintRootBinding(ConstraintLayout root) {
        this.root = root;
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
