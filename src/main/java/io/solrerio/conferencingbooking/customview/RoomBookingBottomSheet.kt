/*
 * Hosts a layout of four duration choices inside a bottom sheet and reports the tapped choice to a
 * listener, together with the date and time the caller set. The init block inflates and attaches
 * the layout, checks that the required views exist, and then wires one click handler per choice.
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.reservation.callback.RoomTimeListener
import io.solrerio.conferencingbooking.R
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.enumType.RoomReservationDurationType
import java.time.LocalDateTime

class RoomBookingBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_SELECTION,
) : BottomSheetLayout(context, attrs, defStyleAttr) {

  /**
   * Read at tap time, so it can be assigned after construction; when it is null, a tap only calls
   * toggle().
   */
  var listener: RoomTimeListener? = null
  /**
   * Passed through unchanged, and null if the caller never set it.
   */
  var selectedDateTime: LocalDateTime? = null

  init {
    val view =
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_room_booking, this, false).also { addView(it) }

    // Every view of the layout is required
    fun missingView(id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // A missing view throws at construction with the resource name of its ID; the title is checked
    // the same way but not kept.
    val tvRoomBooking1Hours = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomBooking1Hours)
        ?: missingView(R.id.tvRoomBooking1Hours)
    val tvRoomBooking2Hours = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomBooking2Hours)
        ?: missingView(R.id.tvRoomBooking2Hours)
    val tvRoomBooking30Min = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomBooking30Min)
        ?: missingView(R.id.tvRoomBooking30Min)
    val tvRoomBookingOthers = ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomBookingOthers)
        ?: missingView(R.id.tvRoomBookingOthers)
    ViewBindings.findChildViewById<TextView>(view, R.id.tvRoomBookingTitle)
        ?: missingView(R.id.tvRoomBookingTitle)

    // Each handler reports to the listener first and calls toggle() second, so the listener sees
    // the choice before toggle() runs.
    tvRoomBooking30Min.setOnClickListener {
      listener?.onTimeSelected(selectedDateTime, RoomReservationDurationType.HALF_HOUR)
      toggle()
    }

    tvRoomBooking1Hours.setOnClickListener {
      listener?.onTimeSelected(selectedDateTime, RoomReservationDurationType.ONE_HOUR)
      toggle()
    }

    tvRoomBooking2Hours.setOnClickListener {
      listener?.onTimeSelected(selectedDateTime, RoomReservationDurationType.TWO_HOUR)
      toggle()
    }

    tvRoomBookingOthers.setOnClickListener {
      listener?.onTimeSelected(selectedDateTime, RoomReservationDurationType.OTHERS)
      toggle()
    }
  }

  companion object {
    const val DEFAULT_SELECTION = 0
  }
}
