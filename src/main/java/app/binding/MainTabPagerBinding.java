/*
 * Pairs a TabLayout with a ViewPager2 so both are handed around together; the constructor only
 * stores the two views.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class MainTabPagerBinding {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    public MainTabPagerBinding(@NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
