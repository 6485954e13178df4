/*
 * Holds the typed views of a tabbed desk screen that someone else has already found. It does
 * nothing but store them and return the root. Two fields, appbarHome and subHeader, are themselves
 * bindings from this package, so the toolbar and header views are reached one level down through
 * those objects' own fields.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_desk_view, in the order DeskViewActivity passes them.
 */
public final class ActivityDeskViewBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final app.binding.HomeToolbarBinding appbarHome;
    @NonNull public final com.google.android.material.button.MaterialButton btnDeskViewBack;
    @NonNull public final com.google.android.material.tabs.TabLayout tabDeskView;
    @NonNull public final app.binding.SubHeaderBinding subHeader;
    @NonNull public final androidx.viewpager2.widget.ViewPager2 vpDeskView;

    public ActivityDeskViewBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull app.binding.HomeToolbarBinding appbarHome, @NonNull com.google.android.material.button.MaterialButton btnDeskViewBack, @NonNull com.google.android.material.tabs.TabLayout tabDeskView, @NonNull app.binding.SubHeaderBinding subHeader, @NonNull androidx.viewpager2.widget.ViewPager2 vpDeskView) {
        this.rootView = rootView;
        this.appbarHome = appbarHome;
        this.btnDeskViewBack = btnDeskViewBack;
        this.tabDeskView = tabDeskView;
        this.subHeader = subHeader;
        this.vpDeskView = vpDeskView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
