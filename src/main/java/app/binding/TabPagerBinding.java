/*
 * Groups a view pager, a tab layout and a custom toolbar passed by the caller. It looks nothing
 * up, so linking tabs to pages is left to whatever code uses these fields.
 */
package app.binding;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import io.solrerio.core.customview.SolrerioToolbar;

public final class TabPagerBinding {
    public final ViewPager2 pager;
    public final TabLayout tabs;
    public final SolrerioToolbar toolbar;

    public TabPagerBinding(
            ViewPager2 pager,
            TabLayout tabs,
            SolrerioToolbar toolbar
    ) {
        this.pager = pager;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

}
