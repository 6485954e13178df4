/*
 * Dispatches a click to one of several screens by an integer code, after casting the stored
 * fragment to the type that code expects. Code 0 flags the desk list as loading, 1 navigates back
 * from the event calendar and 2 opens the calendar from the space screen. Code 3 shows a canvas
 * dialog for a room, 4 enables room amenities, and any other value confirms and dismisses a
 * success dialog.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.SpaceCanvasDialog
import io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo

/**
 * Click listener shared by several screens; [clickAction] selects the screen and the action to run.
 */
class FragmentClickListener(
    private val fragment: Fragment,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each branch casts with as, so a code paired with a fragment of another type throws
        // ClassCastException when clicked, not when the listener is built.
        when (clickAction) {
            0 -> (fragment as SpaceDeskFragment).viewModel.isDeskListLoading.value = true
            1 -> (fragment as EventCalendarFragment).navigateBack()
            2 -> (fragment as SpaceFragment).navigateTo(ActionOnlyNavDirections(R.id.actionTo_calendarFragment))
            3 -> {
                val roomDetailFragment = fragment as SpaceRoomDetailFragment
                SpaceCanvasDialog().apply {
                    // The dialog gets the room and floor from the detail fragment under the keys
                    // ext_room and ext_floor.
                    arguments = bundleOf(
                        "ext_room" to roomDetailFragment.room,
                        "ext_floor" to roomDetailFragment.floor
                    )
                    show(roomDetailFragment.childFragmentManager, tag)
                }
            }

            4 -> (fragment as SpaceRoomFragment).viewModel.amenitiesEnabled.value = true
            else -> {
                with(fragment as SuccessConfirmationDialog) {
                    // The confirm callback is optional; when it is null, the dialog is still
                    // dismissed.
                    this.onConfirmAction?.invoke()
                    dismiss()
                }
            }
        }
    }
}
