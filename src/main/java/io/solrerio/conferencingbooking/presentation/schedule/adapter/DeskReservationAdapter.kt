/*
 * Shows desk reservations in a RecyclerView, one row per reservation, with booking details and
 * action buttons that depend on status. ListAdapter diffs each submitted list with
 * DeskReservationDiffCallback and matches rows by id. onCreateViewHolder inflates a row, checks
 * that each required view exists, and wraps the binding in a holder that also carries the date
 * formatter and the click callback. onBindViewHolder fills the texts and wires the more, primary
 * and secondary buttons to report a ReservationActionType through that callback. It then sets
 * label visibility and the primary button from the reservation's status and check-in flags.
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ItemScheduleDeskReservationBinding
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus
import androidx.viewbinding.ViewBindings as ViewUtils

/**
 * dateFormatter turns the start and end times into HHmm text. onItemClicked receives the row's
 * reservation and the action the user chose.
 */
class DeskReservationAdapter(
    private val dateFormatter: DateTimeHelper,
    private val onItemClicked: (reservation: DeskReservation, action: ReservationActionType) -> Unit
) : ListAdapter<DeskReservation, DeskReservationAdapter.DeskReservationViewHolder>(DeskReservationDiffCallback) {

    /**
     * Listeners are set again on every bind because a holder is reused for different reservations.
     * Each listener captures the item of the current bind.
     */
    override fun onBindViewHolder(holder: DeskReservationViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.run {
            // Null parts are not skipped: string templates print them as "null". For example, a
            // desk named A1 with no desk group shows "A1, null".
            tvDeskNameAndZone.text = "${item.desk?.name}, ${item.desk?.deskGroup?.name}"
            tvFloorAndBuilding.text = "${item.desk?.floor?.name}, ${item.desk?.floor?.building?.name}"
            // Missing start or end times are passed on as empty strings. Both ends are formatted
            // with HHmm and joined with " - ".
            tvBookingTime.text = "${holder.dateFormatter.convertFormat(
                item.startTime ?: "",
                SolrerioDateFormat.HHmm
            )} - ${holder.dateFormatter.convertFormat(
                item.endTime ?: "",
                SolrerioDateFormat.HHmm
            )}"
            ivMore.setOnClickListener {
                holder.onItemClicked.invoke(item, ReservationActionType.MORE)
            }
            // The primary button checks out an ongoing checked-in desk and checks in otherwise;
            // the secondary button only ever reads "extend".
            btnPrimary.setOnClickListener {
                // Uses the same test as the ONGOING checked-in branch below, so the button
                // labelled check-out sends END. Every other enabled state of the button sends
                // CHECK_IN.
                val isCheckOut = item.status == ReservationStatus.ONGOING && item.checkedIn
                holder.onItemClicked.invoke(item, if (isCheckOut) ReservationActionType.END else ReservationActionType.CHECK_IN)
            }
            btnSecondary.setOnClickListener {
                holder.onItemClicked.invoke(item, ReservationActionType.EXTEND)
            }

            // Each branch sets both status labels, the secondary button and the primary button, so
            // a reused row gets fresh state for these three statuses. Any other status changes no
            // view.
            when (item.status) {
                ReservationStatus.NOT_STARTED -> {
                    tvOnGoing.gone()
                    tvStartingSoon.gone()
                    btnSecondary.gone()
                    // A checked-in reservation that has not started gets a disabled checked-in
                    // button with a grey check at its end.
                    if (item.checkedIn) {
                        // Checkin checked
                        val buttonConfig = ButtonConfig(R.string.checked_in, false, 0, R.drawable.ic_check_grey)
                        with(btnPrimary) {
                            // Set up checkin button
                            text = context.getString(buttonConfig.textResId)
                            isEnabled = buttonConfig.enabled
                            // Passing 0 for the other sides clears them. In the other branches the
                            // config's drawable is 0, which removes a check icon left over from an
                            // earlier bind.
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                        }
                        btnPrimary.visible()

                    } else {
                        // Before the start, check-in is enabled only when checkinAvailable is set.
                        // Otherwise the same button is shown but disabled.
                        if (item.checkinAvailable) {
                            // Checkin now
                            val buttonConfig = ButtonConfig(R.string.check_in, true, 0, 0)
                            with(btnPrimary) {
                                // Set up checkin button
                                text = context.getString(buttonConfig.textResId)
                                isEnabled = buttonConfig.enabled
                                setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                            }
                            btnPrimary.visible()
                        } else {
                            // Checkin not available
                            val buttonConfig = ButtonConfig(R.string.check_in, false, 0, 0)
                            with(btnPrimary) {
                                // Set up checkin button
                                text = context.getString(buttonConfig.textResId)
                                isEnabled = buttonConfig.enabled
                                setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                            }
                            btnPrimary.visible()
                        }
                    }
                }
                ReservationStatus.STARTING_SOON -> {
                    // Starting soon always shows the starting-soon label and hides the secondary
                    // button; only the primary button depends on checkedIn.
                    if (item.checkedIn) {
                        // Checkin checked
                        tvStartingSoon.visible()
                        tvOnGoing.gone()
                        btnSecondary.gone()

                        val buttonConfig = ButtonConfig(R.string.checked_in, false, 0, R.drawable.ic_check_grey)
                        with(btnPrimary) {
                            // Set up checkin button
                            text = context.getString(buttonConfig.textResId)
                            isEnabled = buttonConfig.enabled
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                        }
                        btnPrimary.visible()

                    } else {
                        // Checkin now
                        tvStartingSoon.visible()
                        tvOnGoing.gone()
                        btnSecondary.gone()

                        val buttonConfig = ButtonConfig(R.string.check_in, true, 0, 0)
                        with(btnPrimary) {
                            // Set up checkin button
                            text = context.getString(buttonConfig.textResId)
                            isEnabled = buttonConfig.enabled
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                        }
                        btnPrimary.visible()
                    }
                }
                // When checked in, the primary button means check-out and the secondary means
                // extend.
                ReservationStatus.ONGOING -> {
                    // This is the only branch that shows the secondary button, and its text is set
                    // to extend each time it becomes visible.
                    if (item.checkedIn) {
                        // Checkout now
                        // Ongoing && extend && checkout
                        tvStartingSoon.gone()
                        tvOnGoing.visible()
                        btnSecondary.text = btnSecondary.context.getString(R.string.extend)
                        btnSecondary.visible()

                        // Enabled check-out button; the primary click listener turns this state
                        // into END.
                        val buttonConfig = ButtonConfig(R.string.check_out, true, 0, 0)
                        with(btnPrimary) {
                            // Set up checkout button
                            text = context.getString(buttonConfig.textResId)
                            isEnabled = buttonConfig.enabled
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                        }
                        btnPrimary.visible()
                    } else {
                        // Checkin now
                        // Ongoing && checkin
                        tvStartingSoon.gone()
                        tvOnGoing.visible()
                        btnSecondary.gone()

                        // An ongoing reservation that has not been checked in can still be checked
                        // in here, but no extend button is offered.
                        val buttonConfig = ButtonConfig(R.string.check_in, true, 0, 0)
                        with(btnPrimary) {
                            // Set up checkin button
                            text = context.getString(buttonConfig.textResId)
                            isEnabled = buttonConfig.enabled
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonConfig.drawableResId, 0)
                        }
                        btnPrimary.visible()
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskReservationViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule_desk_reservation, parent, false)

        // Look up every required view; the id of the first missing one is reported
        var missingId = R.id.barrierStatus
        // run is inline, so return@run only leaves this block. The plain return further down
        // leaves onCreateViewHolder with the new holder.
        run {
            // Each lookup only checks that the view exists. A view of another type fails the cast
            // with ClassCastException and never reaches the error below.
            val barrierStatus = ViewUtils.findChildViewById(adapterLayout, R.id.barrierStatus) as Barrier?
                ?: return@run
            missingId = R.id.btnPrimary
            val btnPrimary = ViewUtils.findChildViewById(adapterLayout, R.id.btnPrimary) as AppCompatButton?
                ?: return@run
            missingId = R.id.btnSecondary
            val btnSecondary = ViewUtils.findChildViewById(adapterLayout, R.id.btnSecondary) as AppCompatButton?
                ?: return@run
            missingId = R.id.ivMore
            val ivMore = ViewUtils.findChildViewById(adapterLayout, R.id.ivMore) as ImageView?
                ?: return@run
            missingId = R.id.tvBookingTime
            val tvBookingTime = ViewUtils.findChildViewById(adapterLayout, R.id.tvBookingTime) as TextView?
                ?: return@run
            missingId = R.id.tvDeskNameAndZone
            val tvDeskNameAndZone = ViewUtils.findChildViewById(adapterLayout, R.id.tvDeskNameAndZone) as TextView?
                ?: return@run
            missingId = R.id.tvFloorAndBuilding
            val tvFloorAndBuilding = ViewUtils.findChildViewById(adapterLayout, R.id.tvFloorAndBuilding) as TextView?
                ?: return@run
            missingId = R.id.tvOnGoing
            val tvOnGoing = ViewUtils.findChildViewById(adapterLayout, R.id.tvOnGoing) as TextView?
                ?: return@run
            missingId = R.id.tvStartingSoon
            val tvStartingSoon = ViewUtils.findChildViewById(adapterLayout, R.id.tvStartingSoon) as TextView?
                ?: return@run

            // Reached only when all nine views were found. The binding is then made from the same
            // inflated layout.
            return DeskReservationViewHolder(
                dateFormatter,
                ItemScheduleDeskReservationBinding.bind(adapterLayout),
                onItemClicked
            )
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        val resourceName = adapterLayout.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Carries the formatter and the callback so onBindViewHolder reaches them through the holder.
     * binding gives typed access to the row's views.
     */
    class DeskReservationViewHolder(
        val dateFormatter: DateTimeHelper,
        val binding: ItemScheduleDeskReservationBinding,
        val onItemClicked: (reservation: DeskReservation, action: ReservationActionType) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * Matches the 0 that RecyclerView's default getItemViewType returns, since this
             * adapter does not override it.
             */
            const val TYPE_DEFAULT = 0
        }
    }

    /**
     * ListAdapter uses this to work out which rows were added, removed, moved or changed between
     * two submitted lists.
     */
    object DeskReservationDiffCallback : DiffUtil.ItemCallback<DeskReservation>() {

        override fun areItemsTheSame(oldItem: DeskReservation, newItem: DeskReservation): Boolean {
            // The same id means the same row. A reservation whose fields changed but whose id
            // stayed the same is treated as an update, not as a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DeskReservation, newItem: DeskReservation): Boolean {
            // Uses DeskReservation's equals. Any difference triggers a rebind, which redoes the
            // texts, listeners and buttons.
            return oldItem == newItem
        }
    }
}
