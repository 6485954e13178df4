/*
 * Lists desk reservations grouped by date: one row for each DeskReservationList, with its date as
 * a header and a nested RecyclerView holding that date's reservations. Binding a row creates a
 * fresh DeskReservationAdapter for the nested list and submits the group's reservations to it. The
 * shared date formatter and the holder's context and inflater are passed on to that adapter.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.datetime.DateTimeHelper
import io.solrerio.domain.model.DeskReservationList
import io.solrerio.conferencingbooking.databinding.ItemReservationsBinding

class DeskReservationListAdapter(
    private val dateFormatter: DateTimeHelper, private val context: Context,
    private val layoutInflater: LayoutInflater
) : ListAdapter<DeskReservationList, DeskReservationListAdapter.DateViewHolder>(
    DeskReservationListDiffCallback
) {
    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        getItem(position)?.let { dateItem ->
            holder.binding.tvDate.text = dateItem.date
            // A new inner adapter is attached on every bind, so a recycled row never shows the
            // reservations of the date it held before.
            holder.binding.rvItemReservation.adapter = DeskReservationAdapter(
                dateFormatter = dateFormatter,
                context = holder.context,
                layoutInflater = holder.layoutInflater
            ).apply {
                submitList(dateItem.reservations)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        // The row is inflated without attaching it, because RecyclerView adds the row view itself.
        val inflate = ItemReservationsBinding.inflate(layoutInflater, parent, false)
        return DateViewHolder(context, inflate, layoutInflater)
    }

    object DeskReservationListDiffCallback : DiffUtil.ItemCallback<DeskReservationList>() {
        override fun areItemsTheSame(oldItem: DeskReservationList, newItem: DeskReservationList) =
            oldItem == newItem

        override fun areContentsTheSame(
            oldItem: DeskReservationList,
            newItem: DeskReservationList,
        ) =
            oldItem.date == newItem.date
    }

    /**
     * Carries the context and inflater that onBindViewHolder hands to each nested adapter, so
     * inner rows are inflated the same way as the outer ones.
     */
    inner class DateViewHolder(
        val context: Context, val binding: ItemReservationsBinding,
        val layoutInflater: LayoutInflater,
    ) :
        RecyclerView.ViewHolder(binding.root)
}
