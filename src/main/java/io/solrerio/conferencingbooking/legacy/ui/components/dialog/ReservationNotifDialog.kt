/*
 * Shows a reservation notification as a bottom-anchored dialog, built from FcmData passed in the
 * arguments under "ext_fcm_data". onCreate reads that parcel. onCreateView inflates the layout,
 * checks each required view and only then creates the binding. onViewCreated fills the texts and
 * wires the buttons. A type of exactly "room-reservation" selects the event fields and
 * ROOM_CHECK_IN, and any other type selects the desk fields and DESK_CHECK_IN. binding is set only
 * when onCreateView succeeds, so onViewCreated depends on that step completing.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

import io.solrerio.conferencingbooking.databinding.DialogReservationNotifBinding
import app.fragments.BaseDialogFragment

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.FcmData
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FcmDataViewModel
import io.solrerio.conferencingbooking.utils.Const.ScanType
import io.solrerio.core.extensions.AppLogger

class ReservationNotifDialog : BaseDialogFragment() {
    /**
     * Assigned only in onCreateView after every required view is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogReservationNotifBinding

    /**
     * Public so it can be set directly. onCreate overwrites it whenever arguments exist, with null
     * if the key is absent.
     */
    var fcmData: FcmData? = null
    var onReservationAction: ((Long, ScanType) -> Unit)? = null

    private val viewModel: FcmDataViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            fcmData =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("ext_fcm_data", FcmData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("ext_fcm_data")
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window background so only the layout's own shapes are visible. If no dialog
        // exists yet, the safe calls make this a no-op.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val v = inflater.inflate(R.layout.dialog_reservation_notif, container, false)
        // Id of the view currently looked up, reported if it is missing from the layout
        var missingId = R.id.btn_dialog_reservation_notif
        // Before each lookup missingId is advanced to the id about to be checked, so the first
        // view not found is the one reported. For example, if the button is found but the close
        // icon is not, the message names the close icon id.
        val button = v.findViewById<AppCompatButton>(R.id.btn_dialog_reservation_notif)
        if (button != null) {
            missingId = R.id.iv_dialog_reservation_notif_close
            val close = v.findViewById<AppCompatImageView>(R.id.iv_dialog_reservation_notif_close)
            if (close != null) {
                missingId = R.id.iv_dialog_reservation_notif_icon
                // The icon is only checked for presence; it is not kept in a local.
                if (v.findViewById<AppCompatImageView>(R.id.iv_dialog_reservation_notif_icon) != null) {
                    missingId = R.id.tv_dialog_reservation_notif_location
                    val location = v.findViewById<MaterialTextView>(R.id.tv_dialog_reservation_notif_location)
                    if (location != null) {
                        missingId = R.id.tv_dialog_reservation_notif_message
                        val message = v.findViewById<MaterialTextView>(R.id.tv_dialog_reservation_notif_message)
                        if (message != null) {
                            missingId = R.id.tv_dialog_reservation_notif_note
                            val note = v.findViewById<MaterialTextView>(R.id.tv_dialog_reservation_notif_note)
                            if (note != null) {
                                missingId = R.id.tv_dialog_reservation_notif_time
                                val time = v.findViewById<MaterialTextView>(R.id.tv_dialog_reservation_notif_time)
                                if (time != null) {
                                    missingId = R.id.tv_dialog_reservation_notif_title
                                    val title = v.findViewById<MaterialTextView>(R.id.tv_dialog_reservation_notif_title)
                                    if (title != null) {
                                        // Reached only when all eight views exist.
                                        binding = DialogReservationNotifBinding.bind(v)
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the "package:type/entry" form. The exception aborts view
        // creation, so binding stays unset.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first display.
        setDialogGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivDialogReservationNotifClose.setOnClickListener {
            dismiss()
        }
        AppLogger.debug("reservationnotif: $fcmData")
        // When fcmData is null the texts keep their layout defaults and the action button gets no
        // click listener.
        fcmData?.let {
            binding.tvDialogReservationNotifMessage.text = it.notification
            // An empty spaceName falls back to deskName. For example, spaceName "" and deskName
            // "D-12" shows "D-12".
            binding.tvDialogReservationNotifLocation.text = it.spaceName.ifEmpty { it.deskName }
            binding.tvDialogReservationNotifTitle.text =
                if (it.type == "room-reservation") {
                    it.eventTitle
                } else {
                    it.deskReservationTitle
                }
            binding.tvDialogReservationNotifTime.text =
                if (it.type == "room-reservation") {
                    it.eventTime
                } else {
                    it.deskReservation
                }
            binding.tvDialogReservationNotifNote.text = it.note
            // Room notifications use eventId; every other type uses deskReservationId.
            var id: Long = if (it.type == "room-reservation") it.eventId else it.deskReservationId
            // The initial value is always replaced by the branch below.
            var scan: ScanType = ScanType.ROOM_CHECK_IN
            if (it.type == "room-reservation") {
                scan = ScanType.ROOM_CHECK_IN
            } else {
                scan = ScanType.DESK_CHECK_IN
            }

            // The listener receives this fragment together with the id and scan type chosen above.
            binding.btnDialogReservationNotif.setOnClickListener(ReservationNotifClickListener(this, id, scan))
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
