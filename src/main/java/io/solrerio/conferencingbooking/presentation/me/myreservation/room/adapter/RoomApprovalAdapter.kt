/*
 * Shows a RecyclerView list that mixes date headers with room approval requests. getItemViewType
 * maps each item kind to 0 or 1. onCreateViewHolder then either inflates a header or builds the
 * request row's binding by finding each child view by id. onBindViewHolder fills a request row:
 * status badges and the cancel button from requestStatus, time and room text, dates through
 * formatTime, and collapsible detail groups through updateGroupVisibility. The expanded state is
 * stored on the roomApproval object itself, so it is kept when the same item is bound again.
 * Cancel taps go to onActionClicked with the approval id as a string, and DiffUtil matches headers
 * by date and requests by id.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DateHeaderItemBinding
import app.binding.ItemRoomReservationRequestBinding
import app.datetime.DateTimeHelper
import booking2.ApprovalListItem
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.RoomApprovalStatus
import ui.dispatch.RangeFormatter
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * locale picks the date formats ("ko", "ja" or any other value), formatter turns the timestamp
 * strings into display text, and onActionClicked receives an approval id and the action chosen.
 */
class RoomApprovalAdapter(
    private val locale: String,
    private val formatter: DateTimeHelper,
    private val onActionClicked: (String, ApprovalReservationActionType) -> Unit
) : ListAdapter<ApprovalListItem, RecyclerView.ViewHolder>(RoomApprovalAdapter.RoomApprovalDiffCallback) {

    /**
     * onCreateViewHolder switches on the literals 0 and 1 rather than these names, so these values
     * must stay in step with it.
     */
    companion object {
        private const val DATE_HEADER_ITEM_VIEW_TYPE = 0
        private const val ROOM_APPROVAL_ITEM_VIEW_TYPE = 1
    }

    /**
     * Any ApprovalListItem subtype other than these two throws, so a new subtype needs a view type
     * here, a holder in onCreateViewHolder and a branch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ApprovalListItem.DateHeader -> DATE_HEADER_ITEM_VIEW_TYPE
            is ApprovalListItem.RoomApprovalItem -> ROOM_APPROVAL_ITEM_VIEW_TYPE
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ApprovalListItem.DateHeader -> {
                // The cast holds because getItemViewType gave a header position the header view
                // type, so onCreateViewHolder built a DateHeaderViewHolder for it.
                val dateHeaderViewHolder = holder as DateHeaderViewHolder
                (dateHeaderViewHolder.binding.titleView as AppCompatTextView).text = item.date
            }
            is ApprovalListItem.RoomApprovalItem -> {
                val approvalViewHolder = holder as RoomApprovalViewHolder
                val roomApproval = item.roomApproval
                // Each branch sets all three badges and the cancel button, because a recycled
                // holder keeps the visibility left by the item it showed before; any other status
                // leaves these views as they were.
                when (roomApproval.requestStatus) {
                    RoomApprovalStatus.APPROVED -> {
                        // An approved request can still be cancelled until its expiredTime; once
                        // formatter reports that time as passed, the button is hidden.
                        if (formatter.hasPassed(roomApproval.expiredTime)) {
                            approvalViewHolder.binding.btnCancel.gone()
                        } else {
                            approvalViewHolder.binding.btnCancel.visible()
                        }
                        approvalViewHolder.binding.tvApproved.visible()
                        approvalViewHolder.binding.tvPending.gone()
                        approvalViewHolder.binding.tvRejected.gone()
                    }
                    RoomApprovalStatus.REJECTED -> {
                        approvalViewHolder.binding.btnCancel.gone()
                        approvalViewHolder.binding.tvRejected.visible()
                        approvalViewHolder.binding.tvPending.gone()
                        approvalViewHolder.binding.tvApproved.gone()
                    }
                    RoomApprovalStatus.PENDING -> {
                        approvalViewHolder.binding.btnCancel.visible()
                        approvalViewHolder.binding.tvPending.visible()
                        approvalViewHolder.binding.tvRejected.gone()
                        approvalViewHolder.binding.tvApproved.gone()
                    }
                    else -> {}
                }
                // The text is built in this order: start time, " - ", end time, ", ", then the
                // start date in the ko, ja or default date format. A null start or end time is
                // passed to convertFormat as an empty string.
                approvalViewHolder.binding.tvTime.text = RangeFormatter
                    .concat(
                        formatter.convertFormat(
                            roomApproval.startTime ?: "",
                            SolrerioDateFormat.HHmm
                        ),
                        " - ",
                        formatter.convertFormat(
                            roomApproval.endTime ?: "",
                            SolrerioDateFormat.HHmm
                        ),
                        ", ",
                        formatter.convertFormat(
                            roomApproval.startTime ?: "",
                            when (approvalViewHolder.locale) {
                                "ko" -> SolrerioDateFormat.YyyySMMSddKR
                                "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                                else -> SolrerioDateFormat.DdSMmmmSyyyy
                            }
                        )
                    )

                // Room, floor and building names are joined with ", "; a missing room, floor or
                // building makes that part null, and the null is passed to RangeFormatter.concat
                // as it is.
                approvalViewHolder.binding.tvRoomName.text = RangeFormatter.concat(
                    roomApproval.room?.name,
                    ", ",
                    roomApproval.room?.floor?.name,
                    ", ",
                    roomApproval.room?.floor?.building?.name
                )
                // expiredTime and requestedTime are passed to formatTime unchanged, while
                // approvedTime and rejectedTime fall back to an empty string when null.
                approvalViewHolder.binding.tvExpiryDateValue.text =
                    approvalViewHolder.formatTime(approvalViewHolder.locale, roomApproval.expiredTime)
                approvalViewHolder.binding.tvRequestedOnValue.text =
                    approvalViewHolder.formatTime(approvalViewHolder.locale, roomApproval.requestedTime)
                // Missing approver or rejecter names are shown as an empty string, so no text from
                // an earlier item stays in the recycled view.
                approvalViewHolder.binding.tvApproveByValue.text =
                    roomApproval.approvedBy?.name ?: ""
                approvalViewHolder.binding.tvApprovalDateValue.text =
                    approvalViewHolder.formatTime(approvalViewHolder.locale, roomApproval.approvedTime ?: "")
                approvalViewHolder.binding.tvRejectedByValue.text =
                    roomApproval.rejectedBy?.name ?: ""
                approvalViewHolder.binding.tvRejectedOnValue.text =
                    approvalViewHolder.formatTime(approvalViewHolder.locale, roomApproval.rejectedTime ?: "")
                approvalViewHolder.binding.tvRejectionReasonValue.text =
                    roomApproval.rejectedReason

                // The listener is set again on every bind so that it captures this item's id
                // rather than the id of the item the holder showed before.
                approvalViewHolder.binding.btnCancel.setOnClickListener {
                    approvalViewHolder.onActionClicked(
                        roomApproval.id.toString(),
                        ApprovalReservationActionType.CANCEL
                    )
                }
                // The arrow flips the item's isExpanded flag and redraws this row's groups.
                approvalViewHolder.binding.ivArrow.setOnClickListener {
                    // The flag is changed on the item held in the current list, not through
                    // submitList, so DiffUtil does not run and only this row is redrawn.
                    roomApproval.isExpanded = !roomApproval.isExpanded
                    approvalViewHolder.updateGroupVisibility(roomApproval.isExpanded, roomApproval.requestStatus)
                }
                // The stored flag is applied on each bind, so a recycled row shows this item's
                // expanded or collapsed state and not the state of the previous item.
                approvalViewHolder.updateGroupVisibility(
                    roomApproval.isExpanded,
                    roomApproval.requestStatus
                )
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // Header rows use the header binding's own inflate helper, which takes the parent as a
            // RecyclerView.
            0 -> DateHeaderViewHolder(
                DateHeaderItemBinding.inflateDateHeader(
                    LayoutInflater.from(parent.context),
                    parent as RecyclerView
                )
            )
            1 -> {
                // The view is inflated with attachToRoot false because the RecyclerView attaches
                // item views itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_room_reservation_request, parent, false)

                // Binding fails on the first view that the layout lacks
                fun missingView(id: Int): Nothing = throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

                // The barrier and label lookups keep no reference to the view they find; they only
                // make creation fail when the layout lacks that view.
                ViewFinder.findChildViewById<Barrier>(view, R.id.barrier)
                    ?: missingView(R.id.barrier)
                ViewFinder.findChildViewById<Barrier>(view, R.id.barrierCancelBtn)
                    ?: missingView(R.id.barrierCancelBtn)
                val btnCancel = ViewFinder.findChildViewById<AppCompatButton>(view, R.id.btnCancel)
                    ?: missingView(R.id.btnCancel)
                val groupApproved = ViewFinder.findChildViewById<Group>(view, R.id.groupApproved)
                    ?: missingView(R.id.groupApproved)
                val groupExpiryDate = ViewFinder.findChildViewById<Group>(view, R.id.groupExpiryDate)
                    ?: missingView(R.id.groupExpiryDate)
                val groupPending = ViewFinder.findChildViewById<Group>(view, R.id.groupPending)
                    ?: missingView(R.id.groupPending)
                val groupRejected = ViewFinder.findChildViewById<Group>(view, R.id.groupRejected)
                    ?: missingView(R.id.groupRejected)
                val groupRequestedOn = ViewFinder.findChildViewById<Group>(view, R.id.groupRequestedOn)
                    ?: missingView(R.id.groupRequestedOn)
                val ivArrow = ViewFinder.findChildViewById<AppCompatImageButton>(view, R.id.ivArrow)
                    ?: missingView(R.id.ivArrow)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvApprovalDateLabel)
                    ?: missingView(R.id.tvApprovalDateLabel)
                val tvApprovalDateValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvApprovalDateValue)
                        ?: missingView(R.id.tvApprovalDateValue)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvApproveByLabel)
                    ?: missingView(R.id.tvApproveByLabel)
                val tvApproveByValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvApproveByValue)
                        ?: missingView(R.id.tvApproveByValue)
                val tvApproved = ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvApproved)
                    ?: missingView(R.id.tvApproved)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvExpiryDateLabel)
                    ?: missingView(R.id.tvExpiryDateLabel)
                val tvExpiryDateValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvExpiryDateValue)
                        ?: missingView(R.id.tvExpiryDateValue)
                val tvPending = ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvPending)
                    ?: missingView(R.id.tvPending)
                val tvRejected = ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejected)
                    ?: missingView(R.id.tvRejected)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejectedByLabel)
                    ?: missingView(R.id.tvRejectedByLabel)
                val tvRejectedByValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejectedByValue)
                        ?: missingView(R.id.tvRejectedByValue)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejectedOnLabel)
                    ?: missingView(R.id.tvRejectedOnLabel)
                val tvRejectedOnValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejectedOnValue)
                        ?: missingView(R.id.tvRejectedOnValue)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejectionReasonLabel)
                    ?: missingView(R.id.tvRejectionReasonLabel)
                val tvRejectionReasonValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRejectionReasonValue)
                        ?: missingView(R.id.tvRejectionReasonValue)
                ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRequestedOnLabel)
                    ?: missingView(R.id.tvRequestedOnLabel)
                val tvRequestedOnValue =
                    ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRequestedOnValue)
                        ?: missingView(R.id.tvRequestedOnValue)
                val tvRoomName = ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvRoomName)
                    ?: missingView(R.id.tvRoomName)
                val tvTime = ViewFinder.findChildViewById<AppCompatTextView>(view, R.id.tvTime)
                    ?: missingView(R.id.tvTime)

                // The root is cast to ConstraintLayout, so the layout's root element must be one,
                // or creation throws ClassCastException.
                val binding = ItemRoomReservationRequestBinding(
                    view as ConstraintLayout, btnCancel, groupApproved,
                    groupExpiryDate, groupPending, groupRejected, groupRequestedOn, ivArrow,
                    tvApprovalDateValue, tvApproveByValue, tvApproved, tvExpiryDateValue, tvPending,
                    tvRejected, tvRejectedByValue, tvRejectedOnValue, tvRejectionReasonValue, tvRequestedOnValue,
                    tvRoomName, tvTime
                )
                // The holder is given the adapter's locale and callback, and these are what
                // onBindViewHolder reads through it.
                RoomApprovalViewHolder(locale, binding, onActionClicked)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class DateHeaderViewHolder(val binding: DateHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * This holder is an inner class so that formatTime can use the adapter's formatter.
     */
    inner class RoomApprovalViewHolder(
        val locale: String,
        val binding: ItemRoomReservationRequestBinding,
        val onActionClicked: (String, ApprovalReservationActionType) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * "ko" and "ja" get their own date-time formats, and every other language gets the default
         * one. The string is then converted by the shared formatter.
         */
        fun formatTime(language: String, time: String): String {
            return formatter.convertFormat(
                time, when (language) {
                    "ko" -> SolrerioDateFormat.HHmmCYyyySMMSddKR
                    "ja" -> SolrerioDateFormat.HHmmCYyyySmmmmSddJA
                    else -> SolrerioDateFormat.HHmmCDdSMMMCSyyyy
                }
            )
        }

        /**
         * The arrow points up when the row is expanded. For each status, the requested-on group
         * and that status's own detail group appear only when expanded, and the other statuses'
         * groups are hidden.
         */
        fun updateGroupVisibility(expanded: Boolean, status: RoomApprovalStatus) {
            binding.ivArrow.setImageResource(
                if (expanded) R.drawable.ic_arrows_up else R.drawable.ic_arrows_down
            )

            when (status) {
                RoomApprovalStatus.APPROVED -> {
                    binding.groupRequestedOn.visible(expanded)
                    binding.groupApproved.visible(expanded)
                    binding.groupRejected.gone()
                    binding.groupPending.gone()
                    binding.groupExpiryDate.gone()
                }
                RoomApprovalStatus.REJECTED -> {
                    binding.groupRequestedOn.visible(expanded)
                    binding.groupRejected.visible(expanded)
                    binding.groupApproved.gone()
                    binding.groupPending.gone()
                    binding.groupExpiryDate.gone()
                }
                // For a pending request, the expiry date group is shown whether or not the row is
                // expanded.
                RoomApprovalStatus.PENDING -> {
                    binding.groupRequestedOn.visible(expanded)
                    binding.groupPending.visible(expanded)
                    binding.groupApproved.gone()
                    binding.groupRejected.gone()
                    binding.groupExpiryDate.visible()
                    binding.groupExpiryDate.visible()
                }
                else -> {}
            }
        }
    }

    /**
     * Content equality uses ApprovalListItem's == as it stands, so whether a changed field causes
     * a redraw depends on how that type defines equals.
     */
    object RoomApprovalDiffCallback : DiffUtil.ItemCallback<ApprovalListItem>() {
        override fun areContentsTheSame(
            oldItem: ApprovalListItem,
            newItem: ApprovalListItem
        ) = oldItem == newItem

        /**
         * Headers are the same item when their dates match, and requests are the same item when
         * their ids match. A header and a request are never the same item.
         */
        override fun areItemsTheSame(
            oldItem: ApprovalListItem,
            newItem: ApprovalListItem
        ) = when {
            oldItem is ApprovalListItem.DateHeader && newItem is ApprovalListItem.DateHeader -> {
                oldItem.date == newItem.date
            }
            oldItem is ApprovalListItem.RoomApprovalItem && newItem is ApprovalListItem.RoomApprovalItem -> {
                oldItem.roomApproval.id == newItem.roomApproval.id
            }
            else -> false
        }
    }
}
