package io.solrerio.conferencingbooking.presentation.space.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Each position builds a new fragment from the given factory on every call; the page count is the
 * size of the list.
 */
class SpaceFragmentStateAdapter(
    fragment: Fragment,
    private val fragments: List<() -> Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() =
        fragments.size

    override fun createFragment(pos: Int) =
        fragments[pos]()
}
