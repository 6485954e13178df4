/*
 * Provides a bottom sheet view that lists buildings for single selection. setBuildings rebuilds
 * the adapter, marks the given position as selected and submits the list. A tap on a row passes
 * the building and its position to the registered listener, then toggles the sheet. A touch
 * listener keeps the parent from intercepting while the list can scroll.
 */
package io.solrerio.conferencingbooking.presentation.space.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BuildingFilterSheetBinding
import io.solrerio.conferencingbooking.presentation.space.adapter.BuildingAdapter
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.model.Building

class SpaceFilterByBuildingBottomSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BottomSheetLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: BuildingFilterSheetBinding
    /**
     * Read at tap time, so it may be set before or after setBuildings.
     */
    private var onClickedListener: ((Building, position: Int) -> Unit)? = null
    private lateinit var buildingAdapter: BuildingAdapter
    /**
     * One instance, so the remove-then-add in setup never stacks it.
     */
    private val scrollTouchListener = ScrollTouchListener()

    init {
        binding = BuildingFilterSheetBinding.inflate(LayoutInflater.from(context), this)
        setup()
    }

    private fun setup() {
        // Forwards the tap first, then toggles the sheet even when no listener is set.
        buildingAdapter = BuildingAdapter { building, position ->
            onClickedListener?.invoke(building, position)
            toggle()
        }
        binding.sheetView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = buildingAdapter
        }
        binding.sheetView.removeOnItemTouchListener(scrollTouchListener)
        binding.sheetView.addOnItemTouchListener(scrollTouchListener)
    }

    fun setBuildings(position: Int, buildings: List<Building>) {
        // Every call starts a new adapter, so the selected position and the list from an earlier
        // call are not carried over.
        setup()
        buildingAdapter.apply {
            selectedPosition = position
            submitList(buildings)
        }
    }

    fun setOnClickedListener(listener: (Building, position: Int) -> Unit) {
        onClickedListener = listener
    }

    // Keeps the parent from stealing touches while the list can still scroll.
    private class ScrollTouchListener : RecyclerView.OnItemTouchListener {
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
        /**
         * Same rule as the amenities sheet: the parent is blocked only while the list can scroll
         * up or down, and unblocked on up or cancel.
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
