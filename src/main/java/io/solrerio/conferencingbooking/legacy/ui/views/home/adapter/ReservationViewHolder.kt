package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.legacy.ui.views.home.navigation.ReservationNav

/** One row of the home list: a day's date, or a desk or room reservation with the actions its state allows. */
class ReservationViewHolder(view: View, val nav: ReservationNav) : RecyclerView.ViewHolder(view) {
    var eventType = EventType.ROOM
    var reservation: Reservation? = null
    private val title: TextView = view.findViewById(R.id.tv_vh_home_reservation_title)
    private val time: TextView = view.findViewById(R.id.tv_vh_home_reservation_time)
    private val cancel: View = view.findViewById(R.id.btn_vh_home_reservation_cancel)
    private val end: TextView = view.findViewById(R.id.btn_vh_home_reservation_end)
    private val extend: View = view.findViewById(R.id.btn_vh_home_reservation_extend)

    init {
        val confirm = ReservationActionCallback(this)
        val open = ReservationActionHandler(this)
        view.setOnClickListener { reservation?.let { open(it, ActionType.DETAIL) } }
        cancel.setOnClickListener { reservation?.let { confirm(it, if (eventType == EventType.DESK) ActionType.CANCEL else ActionType.DELETE) } }
        end.setOnClickListener { reservation?.let { confirm(it, if (eventType == EventType.DESK) ActionType.CHECK_OUT else ActionType.STOP) } }
        extend.setOnClickListener { reservation?.let { open(it, ActionType.EXTEND) } }
    }

    fun bind(type: EventType, r: Reservation) {
        eventType = type
        reservation = r
        val s = nav.home.sessions
        title.text = r.title ?: r.name
        time.isVisible = true
        time.text = listOf(r.startTime, r.endTime).joinToString(" - ") {
            DateUtils.formatTime24(DateUtils.parseResponseDate(it ?: "")?.time ?: 0L, s.locale, s.timeZone)
        }
        // As on the event detail screen: a checked-in, ongoing reservation can be ended or
        // extended; otherwise it can be cancelled when the server allows it.
        val ongoing = r.checkedIn == true && r.status == ReservationStatus.ONGOING.name
        cancel.isVisible = !ongoing && r.canDelete == true
        end.isVisible = ongoing
        extend.isVisible = ongoing
        end.setText(if (type == EventType.DESK) R.string.check_out else R.string.home_item_endmeeting)
    }

    /** [day] is the list's yyyyMMdd key. */
    fun bindDay(day: String) {
        reservation = null
        val s = nav.home.sessions
        val date = runCatching { DateUtils.defaultSdf("yyyyMMdd", s.locale, s.timeZone).parse(day) }.getOrNull()
        title.text = DateUtils.formatDefaultDate(date, s.locale, s.timeZone)
        listOf(time, cancel, end, extend).forEach { it.isVisible = false }
    }

    companion object {
        /** What confirmMessage answers for an action that needs no confirmation. */
        const val UNSET: Int = 0
    }
}
