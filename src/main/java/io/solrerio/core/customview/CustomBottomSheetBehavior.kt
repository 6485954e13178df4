/*
 * Adjusts the Material bottom sheet's nested scrolling so a RecyclerView inside the sheet scrolls
 * its own content first and moves the sheet only once the list reaches an end.
 */
package io.solrerio.core.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomBottomSheetBehavior<V : View>(
    context: Context,
    attrs: AttributeSet? = null,
) : BottomSheetBehavior<V>(context, attrs) {

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepts any nested scroll that has a vertical axis, whatever child started it and
        // whatever the scroll type, so every vertical scroll reaches onNestedPreScroll below.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // A positive dy scrolls toward the list's end, and canScrollVertically(1) is false once
        // the last row is fully shown, so only then does the sheet take the drag. For example, dy
        // = 12 on a list showing its last row goes to super, while dy = 12 in mid-list leaves
        // consumed[1] at 0 for the list.
        if (target is RecyclerView) {
            if (dy > 0 && !target.canScrollVertically(1)) {
                // recyclerView finished downward scrolling,
                // now handle like draggable content for expanding the sheet
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            } else if (dy < 0 && !target.canScrollVertically(-1)) {
                // recyclerView finished upward scrolling
                // now handle like draggable content for collapsing the sheet
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            } else {
                // recyclerView is performing inner scroll
                consumed[1] = 0
            }
        } else {
            // other views
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Passes every argument unchanged to the base behavior.
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
    }
}
