/*
 * Shows the details of one room reservation in a dialog. The RoomReservation comes from the
 * fragment arguments under SELECTED_ROOM_RESERVATION_PARAM. onViewCreated fills in the title,
 * time, date, approval status, host, location and image, and wires up the buttons. It uses
 * dateFormatter and sessions, which must be assigned before the view is created. onStart passes
 * the dialog to DialogDelegate, and the two action views hand the reservation to caller-supplied
 * callbacks before dismissing.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogEventDetailCalendarBinding
import io.solrerio.conferencingbooking.utils.extension.loadImageCenterCrop
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.RoomApprovalStatus
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.preferences.SharedPreferencesStore

class DetailEventCalendarDialog : DetailEventCalendarDialogBase(), DialogBinder {
    /**
     * Window setup is delegated; bindDialog and bindDialogFullScreen only forward to this object.
     */
    val dialogDelegate = DialogDelegate()
    private val binding: DialogEventDetailCalendarBinding by viewBinding { view ->
        DialogEventDetailCalendarBinding.bind(view)
    }

    /**
     * Both are lateinit and are read in onViewCreated, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dateFormatter: DateTimeHelper
    lateinit var sessions: SharedPreferencesStore

    /**
     * When a callback is null, the safe call skips it and its button only dismisses the dialog.
     */
    var onEditCallback: ((RoomReservation) -> Unit)? = null
    var onDeleteCallback: ((RoomReservation) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // Reapplies the delegate's dialog setup each time the fragment starts.
        bindDialog(requireDialog())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 added the typed getParcelable. Older versions use the untyped call with a safe
        // cast, so a value of the wrong type becomes null. The result is also null when arguments
        // are missing, and every read below goes through safe calls.
        val data =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                SELECTED_ROOM_RESERVATION_PARAM,
                RoomReservation::class.java,
            )
            else arguments?.getParcelable<Parcelable>(SELECTED_ROOM_RESERVATION_PARAM) as? RoomReservation

        // orFalse turns each null into false, so a missing reservation or attendee list hides the
        // notice.
        binding.apply {
            // Shown only to the creator or an attendee when the title is hidden from the public
            tvHideEventTitleFromPublic.visible(
                data?.hideEventTitleFromPublic.orFalse() &&
                    ((data?.creator?.email == sessions.email) ||
                        data?.attendee?.any { it.email == sessions.email }.orFalse()),
            )
            // With hideEventTitle set, everyone sees the busy string instead of the title.
            tvTitle.text =
                if (data?.hideEventTitle.orFalse()) {
                    getString(R.string.busy)
                } else {
                    data?.title
                }

            // A missing time is passed as an empty string; with both times present, the result
            // reads as the start and end in HHmm format joined by " - ".
            tvTime.text =
                String.format(
                    "%s - %s",
                    dateFormatter.convertFormat(
                        data?.startTime ?: "",
                        SolrerioDateFormat.HHmm,
                    ),
                    dateFormatter.convertFormat(
                        data?.endTime ?: "",
                        SolrerioDateFormat.HHmm,
                    ),
                )

            // tvStatus is written only for spaces that require approval; otherwise it keeps the
            // text set by the layout.
            val isRequiredRoomRequest = data?.space?.requiredApproval.orFalse()
            if (isRequiredRoomRequest) {
                tvStatus.text =
                    when (data?.roomApprovalInfo?.requestStatus) {
                        RoomApprovalStatus.PENDING -> getString(R.string.waiting_for_approval)
                        // If approvedByName is null, String.format prints "null" after the label.
                        RoomApprovalStatus.APPROVED -> {
                            String.format(
                                "%s %s",
                                getString(R.string.approved_by),
                                data?.roomApprovalInfo?.approvedByName,
                            )
                        }

                        RoomApprovalStatus.REJECTED -> {
                            String.format(
                                "%s %s",
                                getString(R.string.rejected_by),
                                data?.roomApprovalInfo?.rejectedByName,
                            )
                        }

                        else -> ""
                    }
            }

            // The date comes from startTime alone, formatted with EEEEMMMd.
            tvDate.text =
                dateFormatter.convertFormat(
                    data?.startTime ?: "",
                    SolrerioDateFormat.EEEEMMMd,
                )

            // With no reservation, the listener returns early and the dialog stays open. Otherwise
            // the callback, if set, receives the reservation and the dialog closes.
            btnEditReservation.setOnClickListener {
                onEditCallback?.invoke(data ?: return@setOnClickListener)
                dismiss()
            }

            tvViewLocation.setOnClickListener {
                // The location view passes the reservation to onDeleteCallback, with the same null
                // handling as the edit button.
                onDeleteCallback?.invoke(data ?: return@setOnClickListener)
                dismiss()
            }

            // The ids are compared with ==, so a null session user and a null creator id count as
            // a match.
            btnEditReservation.visible(sessions.user?.id == data?.creator?.id)

            // When the space hides the event creator, the host shows the literal "N/A".
            tvHost.text =
                if (data?.space?.hideEventCreator.orFalse()) {
                    "N/A"
                } else {
                    data?.creator?.name
                }

            // Missing names are interpolated as "null"; for example, a building without a floor
            // name gives "Name, null".
            tvLocation.text =
                "${data?.space?.floor?.building?.name}, ${data?.space?.floor?.name}"

            ivRoomImage.loadImageCenterCrop(data?.space?.displayBackgroundUrl)

            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun bindDialog(dialog: Dialog?) {
        dialogDelegate.bindDialog(dialog)
    }

    override fun bindDialogFullScreen(dialog: Dialog?) {
        dialogDelegate.bindDialogFullScreen(dialog)
    }

    companion object {
        /**
         * Callers must store the RoomReservation in the dialog's arguments under this key.
         */
        const val SELECTED_ROOM_RESERVATION_PARAM = "SELECTED_ROOM_RESERVATION"
    }
}
