/*
 * Keeps a screen's custom toolbar, TabLayout and ViewPager2 together. The constructor takes the
 * pager first, then the tabs, then the toolbar, an order unlike the field declarations, so callers
 * must pass arguments in parameter order.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import io.solrerio.core.customview.SolrerioToolbar;
import androidx.viewbinding.ViewBinding;

public final class MainToolbarPagerBinding {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final SolrerioToolbar toolbar;
    @NonNull
    public final ViewPager2 viewPager;

    public MainToolbarPagerBinding(@NonNull ViewPager2 viewPager,
            @NonNull TabLayout tabLayout,
            @NonNull SolrerioToolbar toolbar) {
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

}
