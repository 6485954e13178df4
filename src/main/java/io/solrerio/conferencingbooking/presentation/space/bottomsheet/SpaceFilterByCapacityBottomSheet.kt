/*
 * Shows a bottom sheet with a vertical list of room capacities, from which the user picks one
 * filter value. The init block inflates the layout, binds its list and label, and wires up the
 * list. setData then rebuilds the adapter and submits the capacities. A tap on a row goes through
 * the adapter callback to clickedListener and then to the base layout's toggle(). A nested touch
 * listener keeps the sheet's parent from taking drags while the list itself can still scroll.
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
import app.binding.ToolbarBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.space.adapter.RoomCapacityAdapter
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.domain.enumType.RoomCapacity

class SpaceFilterByCapacityBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomSheetLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ToolbarBinding
    private lateinit var capacityAdapter: RoomCapacityAdapter

    var clickedListener: ((RoomCapacity) -> Unit)? = null

    private val capacityTouchListener = CapacityTouchListener()

    init {
        // Inflating against this parent with attachToRoot false gives the root layout params from
        // this view, and addView then attaches it explicitly.
        val view =
            LayoutInflater.from(context).inflate(R.layout.bottom_sheet_space_filter_by_capacity, this, false)
        addView(view)
        // Bind the inflated layout, failing on the first missing child view
        val rvRoom = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvRoom)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rvRoom)
            )
        val tvCapacityLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tvCapacityLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvCapacityLabel)
            )
        // The inflated root must be a LinearLayout, otherwise this cast throws during
        // construction.
        binding = ToolbarBinding(view as LinearLayout, rvRoom, tvCapacityLabel)
        setupRecyclerView()
    }

    /**
     * Cũng như cách dùng filter theo floor
     */
    private fun setupRecyclerView() {
        // Reports the chosen capacity first, then calls toggle(). The listener is read at tap
        // time, so one set after setup still receives clicks.
        val itemCLick: (RoomCapacity) -> Unit = { clickedType ->
            clickedListener?.invoke(clickedType)
            toggle()
        }
        capacityAdapter = RoomCapacityAdapter(itemCLick)
        binding.rvRoom.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = capacityAdapter
        }
        // Removing before adding keeps a single registration of the shared listener, because this
        // method runs again on every setData call.
        binding.rvRoom.removeOnItemTouchListener(capacityTouchListener)
        binding.rvRoom.addOnItemTouchListener(capacityTouchListener)
    }

    /**
     * Builds a fresh adapter before submitting, so any list shown earlier is replaced along with
     * its adapter.
     */
    fun setData(data: List<RoomCapacity>) {
        setupRecyclerView()
        capacityAdapter.submitList(data)
    }

    fun setOnClickedListener(listener: (RoomCapacity) -> Unit) {
        clickedListener = listener
    }

    private class CapacityTouchListener : RecyclerView.OnItemTouchListener {

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Asks the parent not to intercept while the list can scroll up or down. If
                    // all rows fit, both checks are false and the parent may still take the
                    // gesture.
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
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the RecyclerView to handle every event itself; this listener
            // only adjusts the parent's interception.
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
