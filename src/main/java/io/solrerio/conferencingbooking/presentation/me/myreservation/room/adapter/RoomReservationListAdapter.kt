/*
 * Shows reservations grouped by date. Each row has a date header and a nested RecyclerView that
 * lists that date's reservations through RoomReservationAdapter. The holder carries the context
 * and inflater so each bind can build the nested adapter with them. The diff callback keys rows on
 * the date string.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ItemReservationsBinding
import app.datetime.DateTimeHelper
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.RoomReservationList

class RoomReservationListAdapter(
    private val dateFormatter: DateTimeHelper,
    private val context: Context,
    private val layoutInflater: LayoutInflater
) :
    ListAdapter<RoomReservationList, RoomReservationListAdapter.RoomReservationListViewHolder>(
        RoomReservationListDiffCallback
    ) {

    inner class RoomReservationListViewHolder(
        val context: Context,
        val binding: ItemReservationsBinding,
        val layoutInflater: LayoutInflater
    ) :
        RecyclerView.ViewHolder(binding.root)

    object RoomReservationListDiffCallback : DiffUtil.ItemCallback<RoomReservationList>() {
        /**
         * The date string is the row's identity. Content equality covers the whole group,
         * including its reservations, so a change to any one reservation rebinds the row.
         */
        override fun areItemsTheSame(
            oldItem: RoomReservationList,
            newItem: RoomReservationList
        ) = oldItem.date == newItem.date

        override fun areContentsTheSame(
            oldItem: RoomReservationList,
            newItem: RoomReservationList
        ) = oldItem == newItem
    }

    override fun onBindViewHolder(holder: RoomReservationListViewHolder, position: Int) {
        val data = getItem(position) ?: return
        holder.binding.tvDate.text = data.date
        holder.binding.rvItemReservation.run {
            // Each bind sets a new inner adapter and submits the group's list to it, so the nested
            // list starts fresh on every bind instead of diffing against the earlier one.
            adapter = RoomReservationAdapter(dateFormatter, holder.context, holder.layoutInflater)
                .apply { submitList(data.reservations) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RoomReservationListViewHolder {
        val inflater = layoutInflater
        val view = ItemReservationsBinding.inflate(inflater, parent, false)
        return RoomReservationListViewHolder(context, view, inflater)
    }
}
