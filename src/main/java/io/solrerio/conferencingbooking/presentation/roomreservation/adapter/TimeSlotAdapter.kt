package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardSummaryBinding
import booking2.SuggestedBookingTime
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import androidx.viewbinding.ViewBindings as ChildViewFinder

/**
 * Shows suggested booking times and highlights the row at selectedPosition with a circle drawable.
 */
class TimeSlotAdapter(
    private val onItemClickListener: (SuggestedBookingTime, position: Int) -> Unit
) : ListAdapter<SuggestedBookingTime, TimeSlotAdapter.TimeSlotViewHolder>(TimeSlotDiffCallback) {

    /**
     * Read only while binding, so assigning it does not redraw rows already on screen. The default
     * of 0 highlights the first item.
     */
    var selectedPosition = 0

    inner class TimeSlotViewHolder(val binding: CardSummaryBinding, val onItemClickListener: (SuggestedBookingTime, Int) -> Unit) :
        RecyclerView.ViewHolder(binding.rootLayout as ConstraintLayout)

    object TimeSlotDiffCallback : DiffUtil.ItemCallback<SuggestedBookingTime>() {

        override fun areItemsTheSame(oldItem: SuggestedBookingTime, newItem: SuggestedBookingTime): Boolean {
            // A row is identified by its time string, so two suggestions with the same time count
            // as the same row.
            return oldItem.time == newItem.time
        }

        override fun areContentsTheSame(oldItem: SuggestedBookingTime, newItem: SuggestedBookingTime): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_suggested_booking_time, parent, false)
        // Looks up each required child view; the last ID tried names the missing one
        var missingId = R.id.llSelectedTime
        val llSelectedTime = ChildViewFinder.findChildViewById(view, R.id.llSelectedTime) as LinearLayoutCompat?
        if (llSelectedTime != null) {
            missingId = R.id.tvAvailableRoom
            val tvAvailableRoom = ChildViewFinder.findChildViewById(view, R.id.tvAvailableRoom) as MaterialTextView?
            if (tvAvailableRoom != null) {
                missingId = R.id.tvTime
                val tvTime = ChildViewFinder.findChildViewById(view, R.id.tvTime) as MaterialTextView?
                if (tvTime != null) {
                    missingId = R.id.vGuideline
                    val vGuideline = ChildViewFinder.findChildViewById(view, R.id.vGuideline) as Guideline?
                    if (vGuideline != null) {
                        missingId = R.id.vSelectedTime
                        val vSelectedTime: View? = ChildViewFinder.findChildViewById(view, R.id.vSelectedTime)
                        if (vSelectedTime != null) {
                            // Reached only when all five child views were found; otherwise the
                            // exception below names the first missing one.
                            return TimeSlotViewHolder(
                                CardSummaryBinding(
                                    view as ConstraintLayout,
                                    llSelectedTime,
                                    tvAvailableRoom,
                                    tvTime,
                                    vGuideline,
                                    vSelectedTime
                                ), onItemClickListener
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: TimeSlotViewHolder, position: Int) {
        val currentItem = getItem(position)
        val tvTime = holder.binding.secondText as MaterialTextView
        val tvAvailableRoom = holder.binding.firstText as MaterialTextView
        val vSelectedTime = holder.binding.footerView
        // Compares the position this row is bound at, not its position at click time.
        val isSelect = position == selectedPosition

        tvTime.text = currentItem.time
        tvAvailableRoom.text = currentItem.availableRoom.toString()
        // A value of 0 clears the background, so a recycled view that was highlighted does not
        // keep the circle.
        vSelectedTime.setBackgroundResource(if (isSelect) R.drawable.ic_selected_circle else 0)

        holder.itemView.setOnClickListener {
            // The position is read when the click happens, so it follows moves made after binding.
            // It is RecyclerView.NO_POSITION (-1) if the row has been removed.
            onItemClickListener(currentItem, holder.adapterPosition)
        }
    }
}
