/*
 * Shows one day's desk reservations as list rows, each with a time range, a desk location line
 * and, for ended reservations, a status note. ListAdapter diffs each submitted list with
 * ReservationDiffCallback and calls onCreateViewHolder and onBindViewHolder for the rows that
 * change. Rows are inflated with the inflater passed to the constructor, and every holder carries
 * the context that binding uses to look up strings and colors. DeskReservationListAdapter builds
 * one of these for each date row.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.databinding.ItemReservationInactiveBinding

class DeskReservationAdapter(
    private val dateFormatter: DateTimeHelper, private val context: Context,
    private val layoutInflater: LayoutInflater,
) :
    ListAdapter<DeskReservation, DeskReservationAdapter.ReservationViewHolder>(
        ReservationDiffCallback
    ) {
    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        getItem(position)?.let { reservationItem ->
            holder.binding.time.text =
                StringBuilder().append(
                    dateFormatter.convertFormat(
                        reservationItem.startTime.orEmpty(),
                        SolrerioDateFormat.HHmm
                    )
                ).append(" - ")
                    .append(
                        dateFormatter.convertFormat(
                            reservationItem.endTime.orEmpty(),
                            SolrerioDateFormat.HHmm
                        )
                    ).toString()
            // Joins the desk, floor and building names with commas, from the narrowest place to
            // the widest.
            holder.binding.title.text =
                "${reservationItem.desk?.name}, ${reservationItem.desk?.floor?.name}, ${reservationItem.desk?.floor?.building?.name}"
            // The note is shown only for ENDED reservations, but its text and color are still set
            // on every bind, so a recycled holder never keeps the previous row's note.
            holder.binding.tvDescription.visible(reservationItem.status == ReservationStatus.ENDED)

            // A checked-in reservation gets the success message in gray; every other reservation
            // gets the auto-cancel message in the primary orange.
            if (reservationItem.checkedIn.orFalse()) {
                holder.binding.tvDescription.text = holder.context.getString(R.string.check_in_successful)
                holder.binding.tvDescription.setTextColor(holder.context.getColor(R.color.gray_400))
            } else {
                holder.binding.tvDescription.text = holder.context.getString(R.string.auto_cancel_reservation)
                holder.binding.tvDescription.setTextColor(holder.context.getColor(R.color.primaryOrange))
            }
        }
    }

    /**
     * The row is inflated without attaching it to parent, because RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        val binding = ItemReservationInactiveBinding.inflate(layoutInflater, parent, false)
        return ReservationViewHolder(context, binding, layoutInflater)
    }

    object ReservationDiffCallback : DiffUtil.ItemCallback<DeskReservation>() {
        override fun areItemsTheSame(oldItem: DeskReservation, newItem: DeskReservation) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: DeskReservation, newItem: DeskReservation) =
            oldItem.id == newItem.id
    }

    /**
     * Holds the row binding and the context that onBindViewHolder reads resources from.
     */
    inner class ReservationViewHolder(
        val context: Context, val binding: ItemReservationInactiveBinding,
        layoutInflater: LayoutInflater
    ) :
        RecyclerView.ViewHolder(binding.root)
}
