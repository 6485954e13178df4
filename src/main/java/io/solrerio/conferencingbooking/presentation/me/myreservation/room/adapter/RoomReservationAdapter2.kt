/*
 * Binds a list of room reservations into inactive-reservation rows, each showing the time span,
 * the location and a check-in status line. ListAdapter compares each newly submitted list using
 * ReservationDiffCallback, then calls onCreateViewHolder and onBindViewHolder only for rows that
 * changed. The holder keeps the context that onBindViewHolder uses to look up strings and colours.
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

class RoomReservationAdapter2(
    private val dateFormatter: DateTimeHelper,
    private val context: Context,
    private val layoutInflater: LayoutInflater
) : ListAdapter<RoomReservation, RoomReservationAdapter2.ReservationViewHolder>(
    ReservationDiffCallback
) {
    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        val room = getItem(position) ?: return

        holder.binding.also {
            // Start and end are each converted to HHmm format by the date helper and joined with a
            // dash. A null time is passed on as an empty string rather than skipped.
            it.time.text = buildString {
                append(
                    dateFormatter.convertFormat(
                        room.startTime.orEmpty(),
                        SolrerioDateFormat.HHmm
                    )
                )
                append(" - ")
                append(
                    dateFormatter.convertFormat(
                        room.endTime.orEmpty(),
                        SolrerioDateFormat.HHmm
                    )
                )
            }

            // Joins the space, floor and building names. Kotlin renders a null link in a string
            // template as the text null, so a reservation without a floor still yields three
            // comma-separated parts.
            it.title.text =
                "${room.space?.name}, ${room.space?.floor?.name}, ${room.space?.floor?.building?.name}"

            // Checked-in reservations get the grey success text. Any other row gets the orange
            // auto-cancel notice when check-in was required, and no text otherwise.
            if (room.checkedIn.orFalse()) {
                it.tvDescription.apply {
                    text = holder.context.getString(R.string.check_in_successful)
                    setTextColor(holder.context.getColor(R.color.gray_400))
                }
            } else it.tvDescription.apply {
                text = if (room.checkinRequired) holder.context.getString(R.string.auto_cancel_reservation) else ""
                setTextColor(holder.context.getColor(R.color.primaryOrange))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        // Inflates without attaching to the parent, because RecyclerView adds the row view itself.
        return ReservationViewHolder(
            context,
            ItemReservationInactiveBinding.inflate(layoutInflater, parent, false),
            layoutInflater
        )
    }

    inner class ReservationViewHolder(
        val context: Context,
        val binding: ItemReservationInactiveBinding,
        layoutInflater: LayoutInflater
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Two items count as the same only when the whole objects are equal, and their contents count
     * as the same when their ids match.
     */
    object ReservationDiffCallback : DiffUtil.ItemCallback<RoomReservation>() {
        override fun areItemsTheSame(oldItem: RoomReservation, newItem: RoomReservation): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RoomReservation, newItem: RoomReservation): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
