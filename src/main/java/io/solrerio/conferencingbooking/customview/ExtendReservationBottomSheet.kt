/*
 * Bottom sheet with four extend buttons that serve both rooms and desks. updateDurationOptions
 * must run first: it stores the mode, start timestamp and current duration, relabels the buttons
 * and enables each one only when the current duration reaches that option's length. The click
 * handlers read isRoom and timestamp at click time and call the matching listener method with a
 * room or desk duration enum; with no listener, clicks do nothing.
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import io.solrerio.conferencingbooking.databinding.BottomSheetExtendReservationBinding
import app.reservation.callback.ExtendDurationListener
import io.solrerio.conferencingbooking.R
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum

class ExtendReservationBottomSheet(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BottomSheetLayout(
        context,
        attrs,
        defStyleAttr
    ) {

    /**
     * Inflated without attaching, then added with addView before binding; declared above init so
     * the click wiring there finds it set.
     */
    private val binding = BottomSheetExtendReservationBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.bottom_sheet_extend_reservation,
            this, false
        ).also { addView(it) }
    )

    /**
     * Current duration in seconds, compared against each option converted with
     * AppUtils.minutesToSeconds.
     */
    private var durationSeconds = 0
    /**
     * Start time passed unchanged to every listener call.
     */
    internal var timestamp = 0L
    internal var isRoom = false

    /**
     * Same field that setListener writes; calls use safe access, so null just ignores clicks.
     */
    internal var listener: ExtendDurationListener? = null

    init {
        // Each button maps to one room enum and one desk enum, chosen by isRoom when clicked, so
        // the mapping follows the latest updateDurationOptions call.
        binding.extend15Text.setOnClickListener {
            if (isRoom) listener?.onExtendRoom(timestamp, ExtendRoomDurationEnum.FIFTEEN_MIN)
            else listener?.onExtendDesk(timestamp, ExtendDeskDurationEnum.ONE_HOUR)
        }
        binding.extend30Text.setOnClickListener {
            if (isRoom) listener?.onExtendRoom(timestamp, ExtendRoomDurationEnum.THIRTY_MIN)
            else listener?.onExtendDesk(timestamp, ExtendDeskDurationEnum.TWO_HOUR)
        }
        binding.extend45Text.setOnClickListener {
            if (isRoom) listener?.onExtendRoom(timestamp, ExtendRoomDurationEnum.FORTYFIVE_MIN)
            else listener?.onExtendDesk(timestamp, ExtendDeskDurationEnum.FOUR_HOUR)
        }
        binding.extend60Text.setOnClickListener {
            if (isRoom) listener?.onExtendRoom(timestamp, ExtendRoomDurationEnum.SIXTY_MIN)
            else listener?.onExtendDesk(timestamp, ExtendDeskDurationEnum.EIGHT_HOUR)
        }
    }

    /**
     * Passes 0 as defStyleAttr for XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setListener(listener: ExtendDurationListener) {
        this.listener = listener
    }

    /**
     * Must be called before showing, since the labels and enabled states otherwise keep their
     * previous or layout values.
     */
    fun updateDurationOptions(currentDuration: Int, startTime: Long, isRoom: Boolean) {
        this.isRoom = isRoom
        this.durationSeconds = currentDuration
        this.timestamp = startTime

        if (isRoom) {
            setupRoomDurations()
        } else {
            setupDeskDurations()
        }
    }

    private fun setupRoomDurations() {
        binding.apply {
            extend15Text.text = "15 minutes"
            extend30Text.text = "30 minutes"
            extend45Text.text = "45 minutes"
            extend60Text.text = "60 minutes"

            // An option is enabled when durationSeconds is at least its length in seconds; e.g.
            // with thresholds 900, 1800, 2700 and 3600 and currentDuration 2700, the first three
            // are enabled and the last is not.
            extend15Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.FIFTEEN_MIN.apiValue)
            extend30Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.THIRTY_MIN.apiValue)
            extend45Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.FORTYFIVE_MIN.apiValue)
            extend60Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendRoomDurationEnum.SIXTY_MIN.apiValue)
        }
    }

    private fun setupDeskDurations() {
        binding.apply {
            // The same four views are relabelled for hour-based desk options, matching the desk
            // enums sent by the click handlers.
            extend15Text.text = "1 hour"
            extend30Text.text = "2 hours"
            extend45Text.text = "4 hours"
            extend60Text.text = "8 hours"

            extend15Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.ONE_HOUR.apiValue)
            extend30Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.TWO_HOUR.apiValue)
            extend45Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.FOUR_HOUR.apiValue)
            extend60Text.isEnabled =
                durationSeconds >= AppUtils.minutesToSeconds(ExtendDeskDurationEnum.EIGHT_HOUR.apiValue)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
