/*
 * Binds a constraint layout that hosts a toolbar binding. Callers reach the toolbar through the
 * content field, and ViewBinding consumers get the constraint layout from getRoot. Nothing is
 * inflated or looked up here.
 */
package app.binding;

import io.solrerio.conferencingbooking.databinding.ToolbarBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ContentPanelBinding implements ViewBinding {
    public final ConstraintLayout layout;
    public final ToolbarBinding content;

    public ContentPanelBinding(ConstraintLayout root, ToolbarBinding content) {
        this.layout = root;
        this.content = content;
    }

    @Override
    public android.view.View getRoot() {
        return layout;
    }
}
