/*
 * Shows a dialog with a summary of one room. The room is read from the arguments under
 * SELECTED_ROOM, and the dialog shows its location line and background image. Tapping the details
 * button hands the room back through onRoomSelected. Window setup for the dialog is forwarded to a
 * DialogDelegate and applied in onStart.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import io.solrerio.conferencingbooking.databinding.DialogDetailRoomCalendarBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.viewBinding
import io.solrerio.conferencingbooking.utils.extension.loadImage
import io.solrerio.domain.model.RoomInfo

class RoomDetailCalendarDialog : RoomDetailCalendarDialogBase(), DialogBinder {

    /**
     * Both binder methods forward to dialogHelper, which is declared below but is always set by
     * the time these methods are called after construction.
     */
    override fun bindDialog(dialog: Dialog?) = dialogHelper.bindDialog(dialog)
    override fun bindDialogFullScreen(dialog: Dialog?) = dialogHelper.bindDialogFullScreen(dialog)

    private val dialogHelper = DialogDelegate()
    private val binding: DialogDetailRoomCalendarBinding by viewBinding(DialogDetailRoomCalendarBinding::bind)

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the dialog binding is applied again each time the dialog becomes
        // visible.
        bindDialog(requireDialog())
    }

    /**
     * The caller assigns this after creating the dialog; while it is null, the details button does
     * nothing.
     */
    var onRoomSelected: ((RoomInfo) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val roomInfo: RoomInfo? = arguments?.let {
            // On API 33 and above the typed getParcelable is used. Older versions read an untyped
            // Parcelable and cast it, which gives null if the value is missing or is not a
            // RoomInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                SELECTED_ROOM,
                RoomInfo::class.java
            ) else it.getParcelable<Parcelable>(SELECTED_ROOM) as? RoomInfo
        }

        with(binding) {
            // The zone gets a leading comma only when it is present. For example, name "A", floor
            // "2" and zone "East" give "A, 2, East", and an empty zone gives "A, 2".
            val positionText = if (roomInfo?.zone.isNullOrEmpty()) {
                ""
            } else ", ${roomInfo?.zone}"
            tvLocation.text = "${roomInfo?.name}, ${roomInfo?.floor?.name}$positionText"

            ivRoomImage.loadImage(roomInfo?.displayBackgroundUrl)
            btnSeeDetails.setOnClickListener {
                onRoomSelected?.invoke(roomInfo!!)
            }
            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        const val SELECTED_ROOM = "SELECTED_ROOM"
    }
}
