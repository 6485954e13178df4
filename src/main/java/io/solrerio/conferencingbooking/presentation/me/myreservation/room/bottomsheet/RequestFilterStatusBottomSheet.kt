/*
 * Shows a status filter sheet and reports the chosen approval status through onStatusSelected,
 * which the caller sets before any tap.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet

import android.os.Bundle
import android.view.View
import io.solrerio.conferencingbooking.databinding.BottomSheetFilterStatusRequestReservationBinding as SummaryTextBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ThemedBottomSheetDialogFragment
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.RoomApprovalStatus

class RequestFilterStatusBottomSheet :
    ThemedBottomSheetDialogFragment(R.layout.bottom_sheet_filter_status_request_reservation) {

    private val binding by viewBinding(SummaryTextBinding::bind)

    var onStatusSelected: ((RoomApprovalStatus?) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The fourth option is the only one that passes null instead of a status. The others
            // map first to APPROVED, second to PENDING and third to REJECTED, which is not the
            // order they are declared in here.
            fourthText.setOnClickListener {
                onStatusSelected?.invoke(null)
            }

            firstText.setOnClickListener {
                onStatusSelected?.invoke(RoomApprovalStatus.APPROVED)
            }

            thirdText.setOnClickListener {
                onStatusSelected?.invoke(RoomApprovalStatus.REJECTED)
            }

            secondText.setOnClickListener {
                onStatusSelected?.invoke(RoomApprovalStatus.PENDING)
            }
        }
    }
}
