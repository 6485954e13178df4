package app.binding;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import n1.a_2;

/**
 * Same pair as MainTabPagerBinding, but fields and arguments carry no nullness annotation.
 */
public final class TabPagerContentBinding implements a_2 {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public TabPagerContentBinding(TabLayout tabLayout, ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
