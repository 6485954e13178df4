/*
 * Drives a RecyclerView list that mixes date header rows with pending room-approval cards.
 * getItemViewType maps each item to a view type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it and wires its clicks. Approve and reject taps pass the approval id
 * as a string and an action type to onActionClicked. Expansion state lives in each RoomApproval's
 * isExpanded flag, which the arrow toggles before requesting a rebind of that row. DiffCallback
 * compares headers by date and approvals by id.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import booking2.ApprovalListItem
import app.binding.DateHeaderItemBinding
import binding.ItemBookingApprovalPendingBinding
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import androidx.viewbinding.ViewBindings as ViewFinder

class BookingApprovalAdapter constructor(
    private val dateFormatter: DateTimeHelper,
    private val preferences: SharedPreferencesStore,
    private val onActionClicked: (
        id: String,
        action: ApprovalReservationActionType
    ) -> Unit
) : ListAdapter<ApprovalListItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * Type 0 is a date header and 1 is a pending approval card; the two methods below rely on this
     * mapping, and any other ApprovalListItem subtype throws here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ApprovalListItem.DateHeader -> 0
            is ApprovalListItem.PendingRoomApprovalItem -> 1
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            0 -> {
                // The header inflate helper takes a RecyclerView, so the cast requires the parent
                // to be one.
                val binding = DateHeaderItemBinding.inflateDateHeader(
                    LayoutInflater.from(parent.context),
                    parent as RecyclerView
                )
                DateHeaderViewHolder(binding)
            }
            1 -> {
                // attachToRoot is false because RecyclerView attaches item views itself; the
                // parent is passed so the root's layout params are resolved.
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_booking_approval_pending,
                    parent,
                    false
                )

                // Every child the layout requires must be present; the first missing one is reported.
                fun missingView(id: Int): Nothing = throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

                // Each lookup is cast to the widget class the binding expects; a null result goes
                // to missingView, which throws with the absent ID's resource name.
                val btnApprove = ViewFinder.findChildViewById(view, R.id.btnApprove) as AppCompatButton?
                    ?: missingView(R.id.btnApprove)
                val btnReject = ViewFinder.findChildViewById(view, R.id.btnReject) as AppCompatButton?
                    ?: missingView(R.id.btnReject)
                val groupPending = ViewFinder.findChildViewById(view, R.id.groupPending) as Group?
                    ?: missingView(R.id.groupPending)
                val ivArrow = ViewFinder.findChildViewById(view, R.id.ivArrow) as AppCompatImageButton?
                    ?: missingView(R.id.ivArrow)
                // These label and status views are checked only for presence; their results are
                // discarded and the binding does not hold them.
                ViewFinder.findChildViewById(view, R.id.tvExpiryDateLabel) as AppCompatTextView?
                    ?: missingView(R.id.tvExpiryDateLabel)
                val tvExpiryDateValue =
                    ViewFinder.findChildViewById(view, R.id.tvExpiryDateValue) as AppCompatTextView?
                        ?: missingView(R.id.tvExpiryDateValue)
                ViewFinder.findChildViewById(view, R.id.tvPending) as AppCompatTextView?
                    ?: missingView(R.id.tvPending)
                ViewFinder.findChildViewById(view, R.id.tvRequestedByLabel) as AppCompatTextView?
                    ?: missingView(R.id.tvRequestedByLabel)
                val tvRequestedByValue =
                    ViewFinder.findChildViewById(view, R.id.tvRequestedByValue) as AppCompatTextView?
                        ?: missingView(R.id.tvRequestedByValue)
                val tvRoomName = ViewFinder.findChildViewById(view, R.id.tvRoomName) as AppCompatTextView?
                    ?: missingView(R.id.tvRoomName)
                val tvTime = ViewFinder.findChildViewById(view, R.id.tvTime) as AppCompatTextView?
                    ?: missingView(R.id.tvTime)

                // The root view is cast to ConstraintLayout, so the layout's root must be one; the
                // adapter's callback is handed to each holder.
                PendingViewHolder(
                    binding = ItemBookingApprovalPendingBinding(
                        view as ConstraintLayout,
                        btnApprove,
                        btnReject,
                        groupPending,
                        ivArrow,
                        tvExpiryDateValue,
                        tvRequestedByValue,
                        tvRoomName,
                        tvTime
                    ),
                    onActionClicked = onActionClicked
                )
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Each branch casts the holder to the class that onCreateViewHolder built for that item's
        // view type.
        when (val item = getItem(position)) {
            is ApprovalListItem.DateHeader -> {
                // The header shows the item's date string unchanged.
                val headerHolder = holder as DateHeaderViewHolder
                (headerHolder.binding.titleView as AppCompatTextView).text = item.date
            }
            is ApprovalListItem.PendingRoomApprovalItem -> {
                val pendingHolder = holder as PendingViewHolder
                val pendingApproval = item.roomApproval
                with(pendingHolder.binding) {
                    // Builds "start - end, date": both times use HHmm and the date reuses
                    // startTime. A null start or end becomes an empty string first. Locale "ko"
                    // picks YyyySMMSddKR, "ja" picks YyyySmmmmSddJA, and any other value, such as
                    // "en", falls to DdSMmmmSyyyy.
                    this.tvTime.text = dateFormatter.convertFormat(
                        pendingApproval.startTime.orEmpty(),
                        SolrerioDateFormat.HHmm
                    ) + " - " + dateFormatter.convertFormat(
                        pendingApproval.endTime.orEmpty(),
                        SolrerioDateFormat.HHmm
                    ) + ", " + dateFormatter.convertFormat(
                        pendingApproval.startTime.orEmpty(),
                        // The date part follows the user's language setting.
                        when (preferences.locale) {
                            "ko" -> SolrerioDateFormat.YyyySMMSddKR
                            "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                            else -> SolrerioDateFormat.DdSMmmmSyyyy
                        }
                    )

                    // Joins room, floor and building names with commas; a null anywhere in a chain
                    // renders as the word null in that slot.
                    this.tvRoomName.text = "${pendingApproval.room?.name}, " +
                        "${pendingApproval.room?.floor?.name}, " +
                        "${pendingApproval.room?.floor?.building?.name}"

                    this.tvExpiryDateValue.text = dateFormatter
                        .convertFormat(
                            pendingApproval.expiredTime,
                            SolrerioDateFormat.HHmmCDdSMMMCSyyyy
                        )

                    // A missing requester leaves the field blank.
                    this.tvRequestedByValue.text = pendingApproval.requestedBy?.name.orEmpty()

                    // Listeners are set again on every bind, so a recycled holder reports the
                    // approval it currently shows, not one it showed before.
                    this.btnApprove.setOnClickListener {
                        pendingHolder.onActionClicked(
                            pendingApproval.id.toString(),
                            ApprovalReservationActionType.APPROVE
                        )
                    }

                    // Reject sends the same id as approve; only the action type differs.
                    this.btnReject.setOnClickListener {
                        pendingHolder.onActionClicked(
                            pendingApproval.id.toString(),
                            ApprovalReservationActionType.REJECT
                        )
                    }

                    // The flag is changed on the model object, so it survives recycling while that
                    // object stays in the list; notifyItemChanged reruns this bind for the row.
                    this.ivArrow.setOnClickListener {
                        pendingApproval.isExpanded = !pendingApproval.isExpanded
                        notifyItemChanged(pendingHolder.adapterPosition)
                    }

                    // An expanded card shows the up arrow and a collapsed one the down arrow.
                    this.ivArrow.setImageResource(
                        if (pendingApproval.isExpanded) {
                            R.drawable.ic_arrows_up
                        } else {
                            R.drawable.ic_arrows_down
                        }
                    )

                    // The pending group's visibility follows the same flag as the arrow.
                    this.groupPending.visible(pendingApproval.isExpanded)
                }
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Holds the header binding so onBindViewHolder can set its title.
     */
    inner class DateHeaderViewHolder(
        val binding: DateHeaderItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps the action callback beside the binding so click listeners set during binding can reach
     * it.
     */
    inner class PendingViewHolder(
        val binding: ItemBookingApprovalPendingBinding,
        val onActionClicked: (
            id: String,
            action: ApprovalReservationActionType
        ) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Lets ListAdapter work out moves and updates when a new list is submitted.
     */
    object DiffCallback : DiffUtil.ItemCallback<ApprovalListItem>() {
        override fun areItemsTheSame(
            oldItem: ApprovalListItem,
            newItem: ApprovalListItem
        ): Boolean {
            if (oldItem is ApprovalListItem.DateHeader &&
                newItem is ApprovalListItem.DateHeader
            ) {
                return oldItem.date == newItem.date
            }
            // Approvals match on id alone, so one whose other fields changed is updated in place
            // instead of being removed and inserted.
            if (oldItem is ApprovalListItem.RoomApprovalItem &&
                newItem is ApprovalListItem.RoomApprovalItem
            ) {
                return oldItem.roomApproval.id == newItem.roomApproval.id
            }
            // A header never matches an approval, nor any other pairing of kinds.
            return false
        }

        override fun areContentsTheSame(
            oldItem: ApprovalListItem,
            newItem: ApprovalListItem
        ): Boolean {
            // Content equality relies on ApprovalListItem's own equals.
            return oldItem == newItem
        }
    }
}
