/*
 * Shows a bottom sheet listing floors so the user can pick one, reporting both the floor and its
 * position. Construction inflates the layout, checks its list and label, and wires up the list.
 * setFloorData rebuilds the adapter, applies the selected position and submits the floors. Tapping
 * a row calls clickedListener with the floor and position, then the base layout's toggle(). A
 * nested touch listener stops the parent from intercepting drags while the floor list can still
 * scroll.
 */
package io.solrerio.conferencingbooking.presentation.space.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FilterBuildingItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.space.adapter.FloorAdapter
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.model.Floor

class SpaceFilterByFloorBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomSheetLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: FilterBuildingItemBinding
    private lateinit var floorAdapter: FloorAdapter

    private var clickedListener: ((Floor, Int) -> Unit)? = null

    private val floorTouchListener = FloorTouchListener()

    init {
        // With attachToRoot false the root still gets layout params from this parent, and addView
        // then attaches it.
        val view = LayoutInflater.from(context).inflate(
            R.layout.bottom_sheet_space_filter_by_floor, this, false
        )
        addView(view)
        // Bind the inflated layout, failing on the first missing child view
        val rvRoom = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvRoom)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rvRoom)
            )
        val tvFloorLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tvFloorLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvFloorLabel)
            )
        // The inflated root has to be a LinearLayout, or this cast throws while the view is being
        // built.
        binding = FilterBuildingItemBinding(view as LinearLayout, rvRoom, tvFloorLabel)
        setupRecyclerView()
    }

    /**
     * setupRecyclerView replaces the adapter first, so selectedPosition lands on the new instance
     * before the list arrives. A value set before that call would be lost with the old adapter.
     */
    fun setFloorData(position: Int, floor: List<Floor>) {
        setupRecyclerView()
        floorAdapter.selectedPosition = position
        floorAdapter.submitList(floor)
    }

    private fun setupRecyclerView() {
        // Passes the floor and its position through unchanged, then calls toggle().
        // clickedListener stays null until setOnClickedListener is called, so earlier taps only
        // toggle.
        val itemCLick: (Floor, Int) -> Unit = { floor, pos ->
            clickedListener?.invoke(floor, pos)
            toggle()
        }
        // A new adapter is made on every call. The list is reached through nameUnselectedText cast
        // to RecyclerView, which throws if that property holds another view type. The shared touch
        // listener is removed before being added, so repeated calls keep one registration.
        floorAdapter = FloorAdapter(itemCLick)
        (binding.nameUnselectedText as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = floorAdapter
        }
        (binding.nameUnselectedText as RecyclerView).removeOnItemTouchListener(floorTouchListener)
        (binding.nameUnselectedText as RecyclerView).addOnItemTouchListener(floorTouchListener)
    }

    fun setOnClickedListener(listener: (Floor, Int) -> Unit) {
        clickedListener = listener
    }

    private class FloorTouchListener : RecyclerView.OnItemTouchListener {

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Disallows interception while the list can scroll in either direction. A list
                    // longer than the sheet gives true here; a short one gives false, so the
                    // parent can still drag.
                    rv.parent.requestDisallowInterceptTouchEvent(
                        rv.canScrollVertically(-1) || rv.canScrollVertically(1)
                    )
                }

                MotionEvent.ACTION_MOVE -> {
                    rv.parent.requestDisallowInterceptTouchEvent(
                        rv.canScrollVertically(-1) || rv.canScrollVertically(1)
                    )
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // On release or cancel the parent gets interception back for the next gesture.
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            // No-op
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // No-op
        }
    }

}
