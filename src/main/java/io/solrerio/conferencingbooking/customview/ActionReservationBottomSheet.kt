/*
 * Bottom sheet that offers actions for either a room or a desk reservation and forwards taps to a
 * ReservationListener. Each setData overload stores one reservation, clears the other, and
 * recalculates which action buttons are visible. Every click handler checks both fields and passes
 * the held reservation in the room or desk slot of the listener call, with null in the other slot.
 * Extend, cancel and end also collapse the sheet after notifying. Taps made before setListener or
 * setData have no effect.
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.reservation.callback.ReservationListener
import io.solrerio.conferencingbooking.databinding.BottomSheetActionRoomReservationBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation

internal class ActionReservationBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE_ATTR
) : BottomSheetLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_STYLE_ATTR = 0
    }

    /**
     * Null until setListener is called. The ?. calls in the handlers drop taps until then.
     */
    private var listener: ReservationListener? = null
    /**
     * After any setData, only one of these two fields is non-null, so each handler acts for a
     * single reservation type. Both are null before the first setData.
     */
    private var roomReservation: RoomReservation? = null
    private var deskReservation: DeskReservation? = null
    private val binding: BottomSheetActionRoomReservationBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_action_room_reservation, this, false)
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // returned view is the layout root that the binding binds to.
        addView(view)
        binding = BottomSheetActionRoomReservationBinding.bind(view)

        // For a desk reservation this passes null instead of the reservation.
        // updateActionVisibility shows tvViewDetail only for rooms.
        binding.tvViewDetail.setOnClickListener {
            roomReservation?.let {
                listener?.onRoomReservationDeleted(it)
            }
            deskReservation?.let {
                listener?.onRoomReservationDeleted(null)
            }
        }
        // Listener methods take a desk slot first and a room slot second. The held reservation
        // goes in its own slot, and the other slot gets null.
        binding.viewLocationText.setOnClickListener {
            roomReservation?.let {
                listener?.onReservationDeleted(null, it)
            }
            deskReservation?.let {
                listener?.onReservationDeleted(it, null)
            }
        }

        binding.tvCheckin.setOnClickListener {
            roomReservation?.let {
                listener?.onReservationCreated(null, it)
            }
            deskReservation?.let {
                listener?.onReservationCreated(it, null)
            }
        }

        // Extend, cancel and end collapse the sheet after notifying. View detail, location and
        // check-in leave it open.
        binding.tvExtend.setOnClickListener {
            roomReservation?.let {
                listener?.onReservationMoved(null, it)
                this@ActionReservationBottomSheet.collapse()
            }

            deskReservation?.let {
                listener?.onReservationMoved(it, null)
                this@ActionReservationBottomSheet.collapse()
            }
        }

        binding.tvCancel.setOnClickListener {
            roomReservation?.let {
                listener?.onReservationUpdated(null, it)
                this@ActionReservationBottomSheet.collapse()
            }

            deskReservation?.let {
                listener?.onReservationUpdated(it, null)
                this@ActionReservationBottomSheet.collapse()
            }
        }

        // Notifies through onReservationUpdated and collapses the sheet, whatever the
        // reservation's status.
        binding.tvEnd.setOnClickListener {
            roomReservation?.let {
                if (it.status == ReservationStatus.ONGOING) {
                    listener?.onReservationUpdated(null, it)
                    this@ActionReservationBottomSheet.collapse()
                } else {
                    listener?.onReservationUpdated(null, it)
                    this@ActionReservationBottomSheet.collapse()
                }
            }

            deskReservation?.let {
                if (it.status == ReservationStatus.ONGOING) {
                    listener?.onReservationUpdated(it, null)
                    this@ActionReservationBottomSheet.collapse()
                } else {
                    listener?.onReservationUpdated(it, null)
                    this@ActionReservationBottomSheet.collapse()
                }
            }
        }
    }

    fun setListener(listener: ReservationListener) {
        this.listener = listener
    }

    /**
     * End and Cancel are never shown together, because endAble decides both. For example, an
     * ongoing, checked-in room shows View detail, End and Extend, and hides Cancel and Check-in. A
     * desk that has not started, with check-in available and no check-in yet, shows only Check-in
     * and Cancel.
     */
    private fun updateActionVisibility(
        isRoom: Boolean,
        isOngoing: Boolean,
        isCheckedIn: Boolean,
        isCheckinAvailable: Boolean
    ) {
        val endAble = isOngoing && isCheckedIn
        // The same tvEnd button reads "end meeting" for rooms and "check out" for desks.
        val title = if (isRoom) {
            context.getString(R.string.home_item_endmeeting)
        } else {
            context.getString(R.string.check_out)
        }
        binding.tvEnd.text = title

        binding.tvViewDetail.visible(isRoom)
        binding.tvEnd.visible(endAble)
        binding.tvExtend.visible(isOngoing && isCheckedIn)
        binding.tvCheckin.visible(isCheckinAvailable && !isCheckedIn)
        binding.tvCancel.visible(!endAble)
    }

    /**
     * Clears any desk reservation first, so the handlers act only on this room.
     */
    fun setData(data: RoomReservation) {
        this.deskReservation = null
        this.roomReservation = data
        updateActionVisibility(
            true,
            data.status == ReservationStatus.ONGOING,
            data.checkedIn,
            data.checkinAvailable
        )
    }

    /**
     * Clears any room reservation first, and passes false so View detail stays hidden for desks.
     */
    fun setData(data: DeskReservation) {
        this.roomReservation = null
        this.deskReservation = data
        updateActionVisibility(
            false,
            data.status == ReservationStatus.ONGOING,
            data.checkedIn,
            data.checkinAvailable
        )
    }
}
