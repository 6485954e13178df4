/*
 * Lets the user pick how long to extend a reservation, using the same four options for rooms and
 * desks. The caller sets isRoomReservation, durationSeconds and one of the two callbacks before
 * the view is created. onViewCreated then labels the options and enables each one only when
 * durationSeconds reaches that option's length. It also wires each click to the callback for the
 * current kind. Only one callback fires per click, chosen by isRoomReservation at the moment of
 * the click.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet

import android.os.Bundle
import android.view.View
import io.solrerio.conferencingbooking.databinding.BottomSheetExtendReservationBinding
import io.solrerio.conferencingbooking.customview.ThemedBottomSheetDialogFragment
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum
import io.solrerio.conferencingbooking.R

class ExtendReservationBottomSheetFragment :
    ThemedBottomSheetDialogFragment(R.layout.bottom_sheet_extend_reservation) {

    private val binding by viewBinding(BottomSheetExtendReservationBinding::bind)

    /**
     * Only one of these two is invoked, depending on isRoomReservation. A callback left null makes
     * its clicks do nothing.
     */
    var onRoomDurationSelected: ((ExtendRoomDurationEnum) -> Unit)? = null
    var onDeskDurationSelected: ((ExtendDeskDurationEnum) -> Unit)? = null

    // Options longer than this many seconds are disabled
    var durationSeconds: Int = 0

    // Room reservations are extended in minutes, desk reservations in hours
    var isRoomReservation: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // These fields are read here, so setting them after the view is created leaves the
            // labels and enabled states out of date.
            if (isRoomReservation) {
                extend15Text.text = "15 minutes"
                extend30Text.text = "30 minutes"
                extend45Text.text = "45 minutes"
                extend60Text.text = "60 minutes"

                // Each option's apiValue is treated as minutes and converted to seconds before
                // comparing. An option whose length exactly equals durationSeconds stays enabled.
                extend15Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.FIFTEEN_MIN.apiValue)
                extend30Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.THIRTY_MIN.apiValue)
                extend45Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.FORTYFIVE_MIN.apiValue)
                extend60Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.SIXTY_MIN.apiValue)
            } else {
                extend15Text.text = "1 hour"
                extend30Text.text = "2 hours"
                extend45Text.text = "4 hours"
                extend60Text.text = "8 hours"

                // Desk apiValues go through the same minutes-to-seconds conversion as the room
                // values.
                extend15Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.ONE_HOUR.apiValue)
                extend30Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.TWO_HOUR.apiValue)
                extend45Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.FOUR_HOUR.apiValue)
                extend60Text.isEnabled = durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.EIGHT_HOUR.apiValue)
            }

            // The views keep their room-based names for desks too: this one means 15 minutes for a
            // room and one hour for a desk. A disabled view does not dispatch clicks, so this
            // listener only runs while its option is enabled.
            extend15Text.setOnClickListener {
                if (isRoomReservation) {
                    onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.FIFTEEN_MIN)
                } else {
                    onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.ONE_HOUR)
                }
            }

            extend30Text.setOnClickListener {
                if (isRoomReservation) {
                    onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.THIRTY_MIN)
                } else {
                    onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.TWO_HOUR)
                }
            }

            extend45Text.setOnClickListener {
                if (isRoomReservation) {
                    onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.FORTYFIVE_MIN)
                } else {
                    onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.FOUR_HOUR)
                }
            }

            extend60Text.setOnClickListener {
                if (isRoomReservation) {
                    onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.SIXTY_MIN)
                } else {
                    onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.EIGHT_HOUR)
                }
            }
        }
    }
}
