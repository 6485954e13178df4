/*
 * Pairs a TabLayout with a ViewPager2 without any root view; the constructor stores both as given,
 * with no null checks.
 */
package app.binding;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabPagerContentBinding {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public TabPagerContentBinding(TabLayout tabLayout, ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
