/*
 * Starts a room search when Enter is pressed on the watched view, building the request from the
 * session user's preferred building and floor and passing it to the fragment's view model.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import android.view.KeyEvent
import android.view.View
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomRequest

class SearchSpaceKeyListener(val fragment: SearchSpaceFragment) :  View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down counts, so one Enter press searches once; returning false for other keys
        // leaves them to the view.
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // With no session user, both ids are null.
            val roomRequest = RoomRequest(
                buildingId = fragment.sessions.user?.preferredBuildingId,
                floorIds = fragment.sessions.user?.preferredFloor?.id
            )
            fragment.viewModel.getRoomList(roomRequest)
            true
        } else {
            false
        }
    }

}
