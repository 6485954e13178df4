/*
 * Provides a bottom sheet view that lists room amenities and reports the chosen ones. setData
 * rebuilds the adapter, seeds the selection from the amenities' checked flags and shows or hides
 * Apply. After that, the adapter's callback replaces the whole selection each time it fires. Apply
 * passes that selection to the registered listener, then toggles the sheet. A shared touch
 * listener lets the list scroll inside the sheet without the parent taking the gesture.
 */
package io.solrerio.conferencingbooking.presentation.space.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.BottomSheetSpaceFilterByAmenitiesBinding as FilterAmenityItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.space.adapter.SpaceFilterRoomAmenityAdapter as RoomAmenityFilterAdapter
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.model.RoomAmenity

class SpaceFilterByAmenitiesBottomSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BottomSheetLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: FilterAmenityItemBinding

    /**
     * A single instance, so the remove-then-add in setup leaves exactly one attached however often
     * setup runs.
     */
    private val scrollTouchListener = ScrollTouchListener()

    /**
     * Runs before the property initializers declared below it; setup only assigns the lateinit
     * adapter, which has no initializer to overwrite it.
     */
    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.bottom_sheet_space_filter_by_amenities, this, false)
        addView(view)
        binding = FilterAmenityItemBinding.bind(view)
        setup()
    }

    private var selectedAmenities: List<RoomAmenity>? = null
    private var onApplyClickedListener: ((List<RoomAmenity>) -> Unit)? = null
    private lateinit var amenityAdapter: RoomAmenityFilterAdapter

    private fun setup() {
        // The callback's list replaces the selection wholesale rather than being merged into it.
        amenityAdapter = RoomAmenityFilterAdapter { selected -> selectedAmenities = selected }

        binding.rvAmenities.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = amenityAdapter
        }

        binding.btnApply.setOnClickListener {
            // If no selection was ever set, the listener receives an empty list; the sheet toggles
            // after the listener returns.
            onApplyClickedListener?.invoke(selectedAmenities.orEmpty())
            toggle()
        }
        binding.rvAmenities.removeOnItemTouchListener(scrollTouchListener)
        binding.rvAmenities.addOnItemTouchListener(scrollTouchListener)
    }


    fun setData(amenities: List<RoomAmenity>) {
        // Each call builds a fresh adapter; the one touch listener is re-added, not duplicated.
        setup()
        // Set after setup, so pressing Apply with no changes returns the amenities that arrived
        // checked.
        selectedAmenities = amenities.filter { it.checked }
        // An empty list hides Apply and submits nothing to the fresh adapter.
        if (amenities.isEmpty()) binding.btnApply.gone() else {
            binding.btnApply.visible()
            amenityAdapter.submitList(amenities)
        }
    }

    fun setOnApplyClickedListener(listener: (List<RoomAmenity>) -> Unit) {
        onApplyClickedListener = listener
    }

    // Keeps the parent from stealing touches while the list can still scroll.
    private class ScrollTouchListener : RecyclerView.OnItemTouchListener {
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
        /**
         * On down or move, asks the parent not to intercept while the list can scroll either way,
         * and releases that on up or cancel; a list that fits on screen can scroll neither way, so
         * the parent may take the drag. Returning false leaves the events to the RecyclerView.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    rv.parent.requestDisallowInterceptTouchEvent(rv.canScrollVertically(-1) || rv.canScrollVertically(1))
                }
                MotionEvent.ACTION_MOVE -> {
                    rv.parent.requestDisallowInterceptTouchEvent(rv.canScrollVertically(-1) || rv.canScrollVertically(1))
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false
        }
    }

}
