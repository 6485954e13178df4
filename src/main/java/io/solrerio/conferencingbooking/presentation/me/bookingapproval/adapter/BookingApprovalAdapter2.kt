/*
 * Renders a list of booking approvals as date headers, approved entries and rejected entries, each
 * with its own view type, layout and holder. getItemViewType maps the three item kinds to the
 * TYPE_ constants, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills
 * the text from the item's roomApproval and wires the arrow toggle. Expansion state lives on the
 * approval object itself (isExpanded), so it is read back on every bind rather than kept in the
 * holder. Dates are formatted through DateTimeHelper with a pattern chosen from the stored locale,
 * and the reject button passes the approval id to the caller's onActionClicked.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import booking2.ApprovalListItem
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ApprovalReservationActionType
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.conferencingbooking.databinding.ItemBookingApprovalApprovedBinding as BookingTimeBinding
import app.binding.DateHeaderItemBinding
import io.solrerio.conferencingbooking.databinding.ItemBookingApprovalRejectedBinding
import app.datetime.DateTimeHelper

class BookingApprovalAdapter2(
    private val formatter: DateTimeHelper,
    private val preferences: SharedPreferencesStore,
    private val onActionClicked: (String, ApprovalReservationActionType) -> Unit
) : ListAdapter<ApprovalListItem, RecyclerView.ViewHolder>(ApprovalDiffCallback) {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_APPROVED = 1
        private const val TYPE_REJECTED = 2
    }

    /**
     * Items count as the same only when fully equal; contents are then compared by kind, with
     * headers matched by date text and approval rows by roomApproval id, and two items of
     * different kinds are never treated as the same content.
     */
    object ApprovalDiffCallback : DiffUtil.ItemCallback<ApprovalListItem>() {
        override fun areItemsTheSame(oldItem: ApprovalListItem, newItem: ApprovalListItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ApprovalListItem, newItem: ApprovalListItem): Boolean {
            return when {
                oldItem is ApprovalListItem.DateHeader && newItem is ApprovalListItem.DateHeader ->
                    oldItem.date == newItem.date
                oldItem is ApprovalListItem.ApprovedRoomApprovalItem && newItem is ApprovalListItem.ApprovedRoomApprovalItem ->
                    oldItem.roomApproval.id == newItem.roomApproval.id
                oldItem is ApprovalListItem.RejectedRoomApprovalItem && newItem is ApprovalListItem.RejectedRoomApprovalItem ->
                    oldItem.roomApproval.id == newItem.roomApproval.id
                else -> false
            }
        }
    }

    inner class ApprovedViewHolder(
        val binding: BookingTimeBinding,
        val onActionClicked: (String, ApprovalReservationActionType) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The arrow and the approved toggle follow isExpanded alone, but the reject button needs
         * both flags, so an expanded row whose start time has already passed still hides the
         * button.
         */
        fun updateExpansion(isExpanded: Boolean, canReject: Boolean) {
            binding.ivArrow.setImageResource(if (isExpanded) R.drawable.ic_arrows_up else R.drawable.ic_arrows_down)
            binding.toggleApproved.visible(isExpanded)
            binding.btnReject.visible(isExpanded && canReject)
        }
    }

    inner class RejectedViewHolder(val binding: ItemBookingApprovalRejectedBinding) : RecyclerView.ViewHolder(binding.root)

    inner class DateViewHolder(val binding: DateHeaderItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Any item outside the three known subtypes throws, so adding an ApprovalListItem kind needs a
     * new constant here and a matching branch in both methods below.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ApprovalListItem.DateHeader -> TYPE_HEADER
            is ApprovalListItem.ApprovedRoomApprovalItem -> TYPE_APPROVED
            is ApprovalListItem.RejectedRoomApprovalItem -> TYPE_REJECTED
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = DateHeaderItemBinding.inflateDateHeader(LayoutInflater.from(parent.context), parent as RecyclerView)
                DateViewHolder(binding)
            }
            TYPE_APPROVED -> {
                val binding = BookingTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ApprovedViewHolder(binding, onActionClicked)
            }
            TYPE_REJECTED -> {
                val binding = ItemBookingApprovalRejectedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RejectedViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ApprovalListItem.ApprovedRoomApprovalItem -> {
                // Approved item
                holder as ApprovedViewHolder

                val data = item.roomApproval
                // A null room, floor or building is interpolated by the string template as the
                // text "null" rather than being left out.
                holder.binding.tvRoomName.text = "${data.room?.name}, ${data.room?.floor?.name}, ${data.room?.floor?.building?.name}"

                // Times use the HHmm pattern and the date is taken from the start time only, so a
                // booking that ends on a later day still shows its start day.
                holder.binding.tvTime.text = "${formatTime(data.startTime)} - ${formatTime(data.endTime)}, ${formatDate(data.startTime)}"

                holder.binding.tvRequestedByValue.text = data.requestedBy?.name ?: ""
                holder.binding.tvApprovedByValue.text = data.approvedBy?.name ?: ""
                holder.binding.tvApprovedOnValue.text = formatDate(data.approvedTime)

                // True only while DateTimeHelper reports the start time as not yet passed; the
                // value gates both the reject button and whether the arrow responds.
                val canReject = !formatter.hasPassed(data.startTime)

                with (holder.binding) {
                    // Listeners are set again on every bind because holders are recycled, so each
                    // click refers to the data of the row currently bound.
                    btnReject.setOnClickListener {
                        holder.onActionClicked(data.id.toString(), ApprovalReservationActionType.REJECT)
                    }

                    ivArrow.setOnClickListener {
                        // Past bookings do not expand, so their details stay in whatever state
                        // data.isExpanded holds.
                        if (canReject) {
                            ExpandClickListener(data, holder, canReject).onClick(it)
                        }
                    }
                }

                // Applies the stored expansion state on every bind so that a recycled holder never
                // keeps the previous row's arrow or visibility.
                holder.updateExpansion(data.isExpanded, canReject)
            }

            is ApprovalListItem.RejectedRoomApprovalItem -> {
                // Rejected item
                holder as RejectedViewHolder

                val data = item.roomApproval
                holder.binding.tvRoomName.text = "${data.room?.name}, ${data.room?.floor?.name}, ${data.room?.floor?.building?.name}"

                holder.binding.tvTime.text = "${formatTime(data.startTime)} - ${formatTime(data.endTime)}, ${formatDate(data.startTime)}"

                holder.binding.tvRequestedByValue.text = data.requestedBy?.name ?: ""
                holder.binding.tvRejectedByValue.text = data.rejectedBy?.name ?: ""

                // The rejection time uses the same locale-dependent date pattern as the other
                // dates.
                holder.binding.tvRejectedOnValue.text = "${formatDate(data.rejectedTime)}"
                holder.binding.tvReasonValue.text = data.rejectedReason

                with (holder.binding) {
                    ivArrow.setOnClickListener {
                        // Flips the flag on the shared model object and asks the adapter to rebind
                        // this row, which then redraws the arrow and group; bindingAdapterPosition
                        // is read at click time because the row may have moved since it was bound.
                        data.isExpanded = !data.isExpanded
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }

                    ivArrow.setImageResource(if (data.isExpanded) R.drawable.ic_arrows_up else R.drawable.ic_arrows_down)
                    groupPending.visible(data.isExpanded)
                }
            }

            is ApprovalListItem.DateHeader -> {
                // date

                ((holder as DateViewHolder).binding.titleView as TextView).text = item.date
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }

    }

    /**
     * Locale "ko" and "ja" each get their own pattern, and any other value falls back to the
     * day-month-year pattern; a null date string is passed on as "" and the result is whatever
     * convertFormat returns for it.
     */
    private fun formatDate(dateString: String?) : String {
        val format = when (preferences.locale) {
            "ko" -> SolrerioDateFormat.YyyySMMSddKR
            "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
            else -> SolrerioDateFormat.DdSMmmmSyyyy
        }
        return formatter.convertFormat(dateString ?: "", format)
    }

    /**
     * Same null handling as formatDate, but always the HHmm pattern regardless of locale.
     */
    private fun formatTime(dateString: String?) : String {
        return formatter.convertFormat(dateString ?: "", SolrerioDateFormat.HHmm)
    }
}
