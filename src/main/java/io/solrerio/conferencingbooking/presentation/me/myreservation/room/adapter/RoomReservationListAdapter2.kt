/*
 * Shows reservations grouped by date. Each row displays a date and holds a nested RecyclerView
 * whose RoomReservationAdapter2 is given that date's reservations. The shared formatter, context
 * and inflater are passed on to every nested adapter. DiffUtil treats groups with equal dates as
 * the same item.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ItemReservationsBinding
import app.datetime.DateTimeHelper
import io.solrerio.domain.model.RoomReservationList

class RoomReservationListAdapter2(
    private val formatter: DateTimeHelper,
    private val context: Context,
    private val inflater: LayoutInflater
) : ListAdapter<RoomReservationList, RecyclerView.ViewHolder>(RoomReservationListAdapter2.RoomReservationListDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reservationListViewHolder = holder as RoomReservationListViewHolder
        val roomReservation = getItem(position)
        roomReservation?.let {
            val binding = reservationListViewHolder.binding
            binding.tvDate.text = it.date
            val recyclerView = binding.rvItemReservation
            // Every bind creates a new nested adapter and submits the reservations to it, so the
            // inner list is rebuilt from scratch rather than diffed against what the row showed
            // before.
            val roomReservationAdapter =
                RoomReservationAdapter2(formatter, reservationListViewHolder.context, inflater)
            roomReservationAdapter.submitList(it.reservations)
            recyclerView.adapter = roomReservationAdapter
        }
    }

    /**
     * Each holder keeps the adapter's context, and onBindViewHolder hands it on to the nested
     * adapter.
     */
    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        RoomReservationListViewHolder(
            context, ItemReservationsBinding.inflate(inflater, parent, false)
        )

    override fun submitList(list: List<RoomReservationList>?) {
        // The list is copied into a new ArrayList so that ListAdapter always receives a new
        // instance; ListAdapter does not diff when the same list object is submitted again.
        super.submitList(ArrayList(list!!))
    }

    inner class RoomReservationListViewHolder(
        val context: Context,
        val binding: ItemReservationsBinding
    ) : RecyclerView.ViewHolder(binding.root)

    object RoomReservationListDiffCallback : DiffUtil.ItemCallback<RoomReservationList>() {
        override fun areContentsTheSame(
            oldItem: RoomReservationList,
            newItem: RoomReservationList
        ) = oldItem == newItem

        /**
         * The date alone identifies a group, so two groups with the same date count as the same
         * item.
         */
        override fun areItemsTheSame(
            oldItem: RoomReservationList,
            newItem: RoomReservationList
        ) = oldItem.date == newItem.date
    }
}
