/*
 * Shows a flat list of BaseReservation items in RecyclerView rows that all use one layout. Each
 * row is bound by the item's type: desk and room items are turned into a Reservation and bound
 * with their EventType, and any other item is bound as a day row from its startDate. Replacing the
 * list redraws every row.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.BaseReservation
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.DeskReservationType
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.RoomReservationType
import io.solrerio.conferencingbooking.legacy.ui.views.home.navigation.ReservationNav

/** The home list: each day's date, then that day's desk and room reservations, as HomeViewModel groups them. */
class HomeReservationAdapter(private val nav: ReservationNav) : RecyclerView.Adapter<ReservationViewHolder>() {
    /**
     * No diffing is done: every assignment, even of an equal list, rebinds all rows.
     */
    var reservations: List<BaseReservation> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = reservations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReservationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_home_reservation, parent, false), nav)

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        // The types are checked in this order; any item that is neither a desk nor a room type
        // falls through to the day branch.
        when (val item = reservations[position]) {
            is DeskReservationType -> holder.bind(EventType.DESK, item.deskReservation.run {
                // Desk rows carry name and desk, while room rows carry title instead. Status is
                // passed as its enum name, or as null when there is none.
                Reservation(id, name = name, desk = desk, startTime = startTime, endTime = endTime, canDelete = canDelete,
                    checkedIn = checkedIn, checkinAvailable = checkinAvailable, status = status?.name, maxExtend = maxExtend)
            })
            is RoomReservationType -> holder.bind(EventType.ROOM, item.roomReservation.run {
                Reservation(id, title = title, startTime = startTime, endTime = endTime, canDelete = canDelete,
                    checkedIn = checkedIn, checkinAvailable = checkinAvailable, status = status?.name, maxExtend = maxExtend)
            })
            else -> holder.bindDay(item.startDate)
        }
    }
}
