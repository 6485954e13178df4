/*
 * Implements ViewBinding for a desk detail screen, holding a root ConstraintLayout, a back button
 * and two nested bindings, all final and set once in the constructor; getRoot returns the private
 * root.
 */
package binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_desk_detail, in the order DeskDetailActivity passes them.
 */
public final class DeskDetailBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * appBar and subHeader are bindings, not views, so their children are read through those
     * objects' own fields.
     */
    @NonNull public final app.binding.HomeToolbarBinding appBar;
    @NonNull public final androidx.appcompat.widget.AppCompatButton backButton;
    @NonNull public final app.binding.SubHeaderBinding subHeader;

    public DeskDetailBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull app.binding.HomeToolbarBinding appBar, @NonNull androidx.appcompat.widget.AppCompatButton backButton, @NonNull app.binding.SubHeaderBinding subHeader) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backButton = backButton;
        this.subHeader = subHeader;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
