/*
 * Stores two containers, a divider view and an arbitrary tag object. getRoot returns the left
 * container, which receives the constructor's rootView argument, so ViewBinding consumers see that
 * group as the root.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class GroupPairBinding implements ViewBinding {
    public final ViewGroup leftContainer;
    public final ViewGroup rightContainer;
    public final View divider;
    public final Object tag;

    public GroupPairBinding(
            ViewGroup rootView,
            ViewGroup container1,
            View container,
            Object tag) {
        this.leftContainer = rootView;
        this.rightContainer = container1;
        this.divider = container;
        this.tag = tag;
    }

    @Override
    public android.view.View getRoot() {
        return leftContainer;
    }
}
