/*
 * Binds a constraint layout with a title, a subtitle and a divider view supplied by the caller. It
 * exposes the layout through getRoot for code that works with any ViewBinding; no inflation or
 * lookup happens here.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final TextView subtitle;
    public final View divider;

    public TwoTextBinding(
            ConstraintLayout root,
            TextView title,
            TextView subtitle,
            View divider,
            int selector) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
