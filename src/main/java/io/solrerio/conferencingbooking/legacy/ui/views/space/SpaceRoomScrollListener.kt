/*
 * Hides the room filter bar whenever the list is being dragged or is settling, and shows it again
 * once scrolling comes to rest; visibility is written only when it differs, and GONE also frees
 * the bar's layout space.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceRoomScrollListener(private val fragment: SpaceRoomFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val binding = fragment.vBinding.llSpaceRoomFilter

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (binding.visibility != View.VISIBLE) {
                binding.visibility = View.VISIBLE
            }
        } else {
            if (binding.visibility == View.VISIBLE) {
                binding.visibility = View.GONE
            }
        }
    }
}
