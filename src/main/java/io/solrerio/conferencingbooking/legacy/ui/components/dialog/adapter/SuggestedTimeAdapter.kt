/*
 * Shows suggested time slots in a RecyclerView, one row each with a formatted from–to range and a
 * room count, and keeps one row highlighted. Callers push data through updateItems, which replaces
 * the list and the selected index and then redraws every row. Each bind compares its position with
 * selectedPosition to pick the marker background. A row click moves the highlight by redrawing the
 * old and new rows, then reports the item and its position to onTimeSelectedListener. timeFormat
 * picks a time-only or a date-time start, and layoutMode changes the padding and the marker for
 * rows with no rooms.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.AmenityItemBinding
import app.resources.DateUtils
import ui.dispatch.RangeFormatter
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.ResvRoomTimeResponse
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.conferencingbooking.utils.show

class SuggestedTimeAdapter(
    val timeFormat: TimeFormat,
    val displayPattern: String?,
    val parsePattern: String?,
    val layoutMode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    val items = ArrayList<ResvRoomTimeResponse>()
    var onTimeSelectedListener: ((ResvRoomTimeResponse, Int) -> Unit)? = null
    /**
     * -1 means no row is highlighted. It equals RecyclerView.NO_POSITION, so the click handler
     * skips redrawing a previous row.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            AmenityItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return SuggestedTimeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SuggestedTimeViewHolder).bind(position, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(selectedPosition: Int, items: List<ResvRoomTimeResponse?>?) {
        // Stored before notifyDataSetChanged so every rebound row compares against the new index.
        this.selectedPosition = selectedPosition

        this.items.clear()
        // A null or empty list leaves the adapter empty.
        if (!items.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            this.items.addAll(items as Collection<ResvRoomTimeResponse>)
        }

        notifyDataSetChanged()
    }

    enum class TimeFormat {
        DATETIME,
        TIME
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class SuggestedTimeViewHolder(
        val binding: AmenityItemBinding
    ) : RecyclerView.ViewHolder(binding.getRoot()) {
        var item: ResvRoomTimeResponse? = null

        init {
            // The listener is set once per holder, so it reads the adapter position when the click
            // happens rather than when the holder was bound.
            binding.getRoot().setOnClickListener { _->
                val adapterPosition = getAdapterPosition()
                item?.let { item->
                    selectedPosition.let { previous ->
                        if (previous != RecyclerView.NO_POSITION) {
                            // Redraws the old row so it loses its highlight.
                            notifyItemChanged(previous)
                        }
                        selectedPosition = adapterPosition

                        // For example, if row 2 was selected and row 5 is tapped, rows 2 and 5
                        // rebind and only row 5 can show the selected marker.
                        notifyItemChanged(selectedPosition)

                        onTimeSelectedListener?.invoke(item, adapterPosition)
                    }
                }
            }
        }

        fun bind(position: Int, item: ResvRoomTimeResponse) {
            this.item = item

            // Converts dp to px as density times dp plus 0.5, then truncates. At density 2.0, 48dp
            // gives 96.5, which becomes 96px.
            if (layoutMode == 2) {
                // 48dp start, 10dp top and bottom, 72dp end
                binding.getRoot().setPadding(
                    binding.getRoot().getContext().resources.displayMetrics.density.times(48).plus(0.5f).toInt(),
                    binding.getRoot().getContext().resources.displayMetrics.density.times(10).plus(0.5f).toInt(),
                    binding.getRoot().getContext().resources.displayMetrics.density.times(72).plus(0.5f).toInt(),
                    binding.getRoot().getContext().resources.displayMetrics.density.times(10).plus(0.5f).toInt()
                )
            }

            // Holders are recycled, so text and marker are cleared first to keep an earlier item's
            // values from showing.
            binding.tvVhSuggestedTime.text = ""
            binding.tvVhSuggestedTimeCount.text = ""
            binding.vVhSuggestedTime.setBackgroundResource(R.color.white)

            val timeSlot = item.timeSlot
            // Without a time slot, the row keeps only the cleared text and highlight.
            if (timeSlot == null) return

            val timeFrom = timeSlot.from ?: ""
            val timeTo = timeSlot.to ?: ""

            if (timeFrom.isNotEmpty() && timeTo.isNotEmpty()) {
                // A null displayPattern is replaced by "en" in every DateUtils call here.
                val timeFromDate = DateUtils.parseResponseDateWithSec(timeFrom, displayPattern ?: "en")

                binding.getRoot().show()

                val timeEndPost = DateUtils.parseResponseDateWithSec(timeTo, displayPattern ?: "en")
                // An end time that can't be parsed is formatted from 0 milliseconds.
                val endTime =
                    DateUtils.formatTime24(
                        timeEndPost?.time ?: 0,
                        displayPattern ?: "en",
                        parsePattern.orEmpty()
                    )

                // TIME joins two formatted times with " - ". The other mode uses a full date-time
                // for the start, while the end stays time-only.
                binding.tvVhSuggestedTime.text =
                    if (timeFormat == TimeFormat.TIME) {
                        RangeFormatter.join(
                            DateUtils.formatTime24(
                                timeFromDate?.time ?: 0,
                                displayPattern ?: "en",
                                parsePattern.orEmpty()
                            ), " - ", endTime
                        )
                    } else {
                        RangeFormatter.join(
                            DateUtils.formatDefaultDateTime(
                                timeFromDate,
                                displayPattern,
                                parsePattern
                            ), " - ", endTime
                        )
                    }

                val totalRoom = item.numberOfRooms
                // A missing room count is shown and treated as 0.
                val roomCount = totalRoom?.toInt() ?: 0
                binding.tvVhSuggestedTimeCount.text = roomCount.toString()

                // With rooms, the yellow marker shows only on the selected row. With no rooms,
                // layoutMode 1 always shows the grey border, and any other mode behaves as if
                // there were rooms.
                val color =
                    when {
                        roomCount > 0 -> {
                            if (selectedPosition != position) R.color.white else R.drawable.circle_fill_ffc110
                        }
                        layoutMode == 1 -> R.drawable.circle_fill_border_grey_trans
                        else -> if (selectedPosition != position) R.color.white else R.drawable.circle_fill_ffc110
                    }
                binding.vVhSuggestedTime.setBackgroundResource(color)

                // Rows with rooms get the clickable background and empty rows a grey tint, but the
                // click listener is attached either way.
                if (roomCount > 0) {
                    binding.getRoot().setClickableItemBackground(binding.getRoot().getContext())
                } else {
                    binding.getRoot().setBackgroundResource(R.color.grey_trans_25)
                }
            }
        }
    }
}
