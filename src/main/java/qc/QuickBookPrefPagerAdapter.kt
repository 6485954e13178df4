package qc

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages the given fragments in list order. */
class QuickBookPrefPagerAdapter(fragment: Fragment, private val pages: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
