/*
 * Wraps one constraint layout and exposes it as the binding root through the ViewBinding
 * interface, so generic code that expects a ViewBinding can use it.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintHostBinding implements ViewBinding {
    public final ConstraintLayout layout;

    public ConstraintHostBinding(ConstraintLayout root) {
        this.layout = root;
    }

    @Override
    public android.view.View getRoot() {
        return layout;
    }
}
