/*
 * Binds each RoomReservation to an item row: a location line, a formatted time range, five click
 * listeners and a check-in state display. onBindViewHolder does all of this work. The ViewHolder
 * only carries the formatter, binding and callback that onCreateViewHolder hands it. During the
 * bind, the reservation's check-in flags and status select one StatusConfig, which sets tag,
 * button and group visibility. Its optional ButtonConfig restyles the check-in button.
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.solrerio.conferencingbooking.databinding.ItemRoomReservationBinding
import app.datetime.DateTimeHelper

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation

/**
 * Lists reservations and reports every tap as the reservation plus an action. The more icon
 * sends MORE and the view button VIEW_DETAIL.
 */
class RoomReservationAdapter(
    private val dateFormatter: DateTimeHelper,
    private val onItemClicked: (RoomReservation, ReservationActionType) -> Unit
) : ListAdapter<RoomReservation, RoomReservationAdapter.ReservationViewHolder>(ReservationDiffCallback) {

    /**
     * Holds no binding logic of its own; the adapter's onBindViewHolder fills its views through
     * the public binding.
     */
    class ReservationViewHolder(
        val dateFormatter: DateTimeHelper,
        val binding: ItemRoomReservationBinding,
        val onItemClicked: (RoomReservation, ReservationActionType) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * Passed as a drawable resource id to setCompoundDrawablesWithIntrinsicBounds, where 0
             * means no drawable on that side.
             */
            const val DEFAULT_VALUE = 0
        }

    }

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        val roomReservationItem = getItem(position)
        holder.binding.apply {
            // Joins the space, floor and building names in that order, separated by ", ".
            val location = with(roomReservationItem) {
                "${space?.name}, ${space?.floor?.name}, ${space?.floor?.building?.name}"
            }
            tvBookingLocation.text = location
            val startTime = roomReservationItem.startTime ?: ""
            val endTime = roomReservationItem.endTime ?: ""
            // Builds "start - end", with both times converted to SolrerioDateFormat.HHmm. A null
            // time is passed to the formatter as an empty string.
            val time = with(StringBuilder()) {
                append(holder.dateFormatter.convertFormat(startTime, SolrerioDateFormat.HHmm))
                append(" - ")
                append(holder.dateFormatter.convertFormat(endTime, SolrerioDateFormat.HHmm))
                toString()
            }
            tvBookingTime.text = time

            // Listeners are set again on every bind and replace those from the row's previous
            // item, so a recycled holder reports the reservation it now shows.
            ivMore.setOnClickListener {
                holder.onItemClicked(roomReservationItem, ReservationActionType.MORE)
            }

            btnCheckin.setOnClickListener {
                holder.onItemClicked(roomReservationItem, ReservationActionType.CHECK_IN)
            }

            btnEndMeeting.setOnClickListener {
                holder.onItemClicked(roomReservationItem, ReservationActionType.END)
            }

            btnView.setOnClickListener {
                holder.onItemClicked(roomReservationItem, ReservationActionType.VIEW_DETAIL)
            }

            btnExtend.setOnClickListener {
                holder.onItemClicked(roomReservationItem, ReservationActionType.EXTEND)
            }

            val isCheckinRequired = roomReservationItem.checkinRequired
            val isCheckinAvailable = roomReservationItem.checkinAvailable
            val isCheckedIn = roomReservationItem.checkedIn

            val isOnGoing = roomReservationItem.status == ReservationStatus.ONGOING
            val isNotStarted = roomReservationItem.status == ReservationStatus.NOT_STARTED

            // The defaults are the check_in_btn label and drawable 0. Drawable 0 removes an end
            // icon, such as ic_check_grey, left by an earlier bind of the same view.
            data class ButtonConfig(
                val enabled: Boolean,
                @ColorRes val textColorResId: Int,
                @StringRes val textResId: Int = R.string.check_in_btn,
                @DrawableRes val drawableResId: Int = 0
            )

            data class StatusConfig(
                val startSoonTagVisible: Boolean,
                val onGoingTagVisible: Boolean,
                val btnViewVisible: Boolean,
                val btnCheckInVisible: Boolean,
                val onGoingGroupVisible: Boolean,
                val buttonConfig: ButtonConfig? = null
            )

            // Pick tag, button and group visibility from the check-in state
            val config = when {
                /**
                 * The branches are tried in order and the first match wins. A reservation that
                 * does not require check-in gets only the view button, whatever its status or
                 * other flags.
                 */
                !isCheckinRequired -> StatusConfig(
                    startSoonTagVisible = false,
                    onGoingTagVisible = false,
                    btnViewVisible = true,
                    btnCheckInVisible = false,
                    onGoingGroupVisible = false
                )
                /**
                 * Not started, check-in open and not yet done: the starting-soon tag plus an
                 * enabled check-in button with white text and the default label.
                 */
                isNotStarted && isCheckinAvailable && !isCheckedIn -> StatusConfig(
                    startSoonTagVisible = true,
                    onGoingTagVisible = false,
                    btnViewVisible = true,
                    btnCheckInVisible = true,
                    onGoingGroupVisible = false,
                    buttonConfig = ButtonConfig(
                        enabled = true,
                        textColorResId = R.color.white
                    )
                )
                /**
                 * Not started but already checked in: the button stays visible but is disabled and
                 * grey, and reads checked_in with a grey check icon. Because the earlier branch
                 * needs !isCheckedIn, this branch applies whether or not check-in is still
                 * available.
                 */
                isNotStarted && isCheckedIn -> StatusConfig(
                    startSoonTagVisible = true,
                    onGoingTagVisible = false,
                    btnViewVisible = true,
                    btnCheckInVisible = true,
                    onGoingGroupVisible = false,
                    buttonConfig = ButtonConfig(
                        enabled = false,
                        textColorResId = R.color.gray_500,
                        textResId = R.string.checked_in,
                        drawableResId = R.drawable.ic_check_grey
                    )
                )
                /**
                 * Ongoing without check-in: the ongoing tag and an enabled check-in button,
                 * whether or not checkinAvailable is set.
                 */
                isOnGoing && !isCheckedIn -> StatusConfig(
                    startSoonTagVisible = false,
                    onGoingTagVisible = true,
                    btnViewVisible = true,
                    btnCheckInVisible = true,
                    onGoingGroupVisible = false,
                    buttonConfig = ButtonConfig(
                        enabled = true,
                        textColorResId = R.color.white
                    )
                )
                /**
                 * Ongoing and checked in: the view and check-in buttons are hidden and
                 * groupOnGoing is shown. Any other combination falls to the else branch. One
                 * example is check-in required, NOT_STARTED, not available and not checked in; it
                 * shows a disabled check-in button with grey text.
                 */
                isOnGoing && isCheckedIn -> StatusConfig(
                    startSoonTagVisible = false,
                    onGoingTagVisible = true,
                    btnViewVisible = false,
                    btnCheckInVisible = false,
                    onGoingGroupVisible = true
                )
                else -> StatusConfig(
                    startSoonTagVisible = false,
                    onGoingTagVisible = false,
                    btnViewVisible = true,
                    btnCheckInVisible = true,
                    onGoingGroupVisible = false,
                    buttonConfig = ButtonConfig(
                        enabled = false,
                        textColorResId = R.color.gray_500
                    )
                )
            }

            // Every visibility flag is applied on every bind, so a recycled row never keeps its
            // previous item's tags or buttons.
            tvStartingSoon.visible(config.startSoonTagVisible)
            tvOnGoing.visible(config.onGoingTagVisible)
            btnView.visible(config.btnViewVisible)
            btnCheckin.visible(config.btnCheckInVisible)
            groupOnGoing.visible(config.onGoingGroupVisible)

            // Only configs with btnCheckInVisible true carry a ButtonConfig. The two configs
            // without one hide the button, so its stale text, colour and enabled state are never
            // on screen.
            config.buttonConfig?.let { config ->
                btnCheckin.visible()
                btnCheckin.isEnabled = config.enabled
                btnCheckin.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        config.textColorResId
                    )
                )
                // The label is re-read on every bind, so a row that showed checked_in goes back to
                // check_in_btn when reused for another state.
                btnCheckin.text = btnCheckin.context.getString(config.textResId)
                // Sets only the right-hand drawable. The zeros clear the other sides, and
                // drawableResId 0 clears the right one too.
                btnCheckin.setCompoundDrawablesWithIntrinsicBounds(
                    ReservationViewHolder.DEFAULT_VALUE,
                    ReservationViewHolder.DEFAULT_VALUE,
                    config.drawableResId,
                    ReservationViewHolder.DEFAULT_VALUE
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = ItemRoomReservationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReservationViewHolder(dateFormatter, binding, onItemClicked)
    }

    object ReservationDiffCallback : DiffUtil.ItemCallback<RoomReservation>() {
        /**
         * Items match only when the whole objects are equal under ==. areContentsTheSame then
         * treats them as unchanged when their ids match.
         */
        override fun areItemsTheSame(oldItem: RoomReservation, newItem: RoomReservation): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: RoomReservation,
            newItem: RoomReservation
        ): Boolean {
            return oldItem.id == newItem.id
        }

    }
}
