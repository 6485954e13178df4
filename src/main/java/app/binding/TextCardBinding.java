/*
 * Holds a container with a label and two divider views. The constructor's root argument becomes
 * container, and getRoot returns it so generic ViewBinding code gets the whole group.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextCardBinding implements ViewBinding {
    public final ViewGroup container;
    public final View topDivider;
    public final TextView label;
    public final View bottomDivider;

    public TextCardBinding(
            ViewGroup root,
            View topDivider,
            TextView label,
            View bottomDivider) {
        this.container = root;
        this.topDivider = topDivider;
        this.label = label;
        this.bottomDivider = bottomDivider;
    }

    @Override
    public android.view.View getRoot() {
        return container;
    }
}
