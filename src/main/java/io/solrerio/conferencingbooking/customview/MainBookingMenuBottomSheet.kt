/*
 * Menu bottom sheet with three entries, room booking, desk booking and service request, each
 * forwarding a click to a RoomTimeListener method inside a collapseBottomSheet block.
 * setupVisibility toggles each entry's group from the building module configuration.
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import io.solrerio.conferencingbooking.databinding.BottomSheetBookingMenuBinding
import app.reservation.callback.RoomTimeListener
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.setSafeClickListener
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.model.ModuleConfigBuilding

class MainBookingMenuBottomSheet(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BottomSheetLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init after the inflated view is added.
     */
    val binding: BottomSheetBookingMenuBinding
    var listener: RoomTimeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_booking_menu, this, false)
        addView(v)
        binding = BottomSheetBookingMenuBinding.bind(v)

        // The listener call is passed as the block to collapseBottomSheet; the room entry calls
        // onNext, desk calls onBack, service request calls onCancel.
        binding.tvBookingRoom.setSafeClickListener {
            collapseBottomSheet {
                listener?.onNext()
            }
        }
        binding.tvBookingDesk.setSafeClickListener {
            collapseBottomSheet {
                listener?.onBack()
            }
        }
        binding.tvServiceRequest.setSafeClickListener {
            collapseBottomSheet {
                listener?.onCancel()
            }
        }
    }

    fun setupVisibility(buildingsState: ModuleConfigBuilding?) {
        // A null config, missing module or null flag counts as false, so with no config all three
        // groups get false.
        val serviceRequest = buildingsState?.serviceRequest?.enabled ?: false
        val roomService = buildingsState?.roomBooking?.enabled ?: false
        val deskService = buildingsState?.deskBooking?.enabled ?: false

        binding.groupBookingRoom.visible(roomService)
        binding.groupBookingDesk.visible(deskService)
        binding.groupServiceRequest.visible(serviceRequest)
    }
}
