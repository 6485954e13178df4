/*
 * Holds the desk map screen's root layout, drawing canvas, progress bar and zoomable container,
 * and serves the ConstraintLayout root through ViewBinding.getRoot. It does no inflating or
 * lookup; the caller supplies each view, and getRoot returns whatever root was passed in.
 */
package app.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.solrerio.conferencingbooking.customview.DeskCanvas;
import io.solrerio.conferencingbooking.customview.ViewPagerZoomLayout;
import androidx.viewbinding.ViewBinding;

public final class DeskMapLoadingBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DeskCanvas deskCanvas;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ViewPagerZoomLayout zoomLayout;

    public DeskMapLoadingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull DeskCanvas deskCanvas,
            @NonNull ProgressBar progressBar,
            @NonNull ViewPagerZoomLayout zoomLayout) {
        this.rootView = rootView;
        this.deskCanvas = deskCanvas;
        this.progressBar = progressBar;
        this.zoomLayout = zoomLayout;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
