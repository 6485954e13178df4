/*
 * Shows one row per RoomReservation with its time range, a location line and a check-in status
 * note. The diff callback decides which rows submitList rebinds. onCreateViewHolder inflates each
 * row with the inflater and context given to the constructor, and onBindViewHolder then fills the
 * views from the item at that position.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ItemReservationInactiveBinding
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.RoomReservation

class RoomReservationAdapter(
    private val dateFormatter: DateTimeHelper,
    private val context: Context,
    private val layoutInflater: LayoutInflater
) : ListAdapter<RoomReservation, RoomReservationAdapter.RoomReservationViewHolder>(
    RoomReservationDiffCallback
) {

    inner class RoomReservationViewHolder(
        val context: Context,
        val binding: ItemReservationInactiveBinding,
        layoutInflater: LayoutInflater
    ) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Rows match by id, so an edited reservation with the same id is rebound in place rather than
     * removed and reinserted; content is compared with full equality.
     */
    object RoomReservationDiffCallback : DiffUtil.ItemCallback<RoomReservation>() {
        override fun areItemsTheSame(
            oldItem: RoomReservation,
            newItem: RoomReservation
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: RoomReservation,
            newItem: RoomReservation
        ) = oldItem == newItem
    }

    override fun onBindViewHolder(holder: RoomReservationViewHolder, position: Int) {
        val data = getItem(position) ?: return
        holder.binding.run {
            // Both ends are converted with DateTimeHelper to the HHmm format and joined with " -
            // ". A null start or end time is passed in as an empty string.
            time.text =
                "${
                    dateFormatter.convertFormat(
                        data.startTime ?: "",
                        SolrerioDateFormat.HHmm
                    )
                } - ${
                    dateFormatter.convertFormat(
                        data.endTime ?: "",
                        SolrerioDateFormat.HHmm
                    )
                }"
            // The location reads room, floor, building, separated by commas, and each part is
            // reached through a null-safe chain.
            title.text =
                "${data.space?.name}, ${data.space?.floor?.name}, ${data.space?.floor?.building?.name}"
            tvDescription.run {
                // The orange auto-cancel note shows only when check-in is required and checkedIn
                // is not true, and orFalse counts a null checkedIn as false. For example,
                // checkinRequired=true with checkedIn=null gives the orange note, while
                // checkinRequired=false gives the gray check-in text whatever checkedIn holds.
                val isAutoCancel = data.checkinRequired
                val isCheckInSuccess = data.checkedIn.orFalse()
                if (isAutoCancel && !isCheckInSuccess) {
                    text = holder.context.getString(R.string.auto_cancel_reservation)
                    setTextColor(holder.context.getColor(R.color.primaryOrange))
                } else {
                    text = holder.context.getString(R.string.check_in_successful)
                    setTextColor(holder.context.getColor(R.color.gray_400))
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RoomReservationViewHolder {
        // The context and inflater come from the constructor, not from parent.
        val inflater = layoutInflater
        val view = ItemReservationInactiveBinding.inflate(inflater, parent, false)
        return RoomReservationViewHolder(context, view, inflater)
    }
}
