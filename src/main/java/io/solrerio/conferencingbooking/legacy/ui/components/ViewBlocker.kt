/*
 * Layout that inflates the view-blocker layout into itself and claims every touch event, so
 * touches never reach views beneath it; each touch event also runs the parent's click handling.
 */
package io.solrerio.conferencingbooking.legacy.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import io.solrerio.conferencingbooking.R

class ViewBlocker constructor(context: Context, attributeSet: AttributeSet?) : LinearLayout(
    context, attributeSet
) {

    init {
        // attachToRoot true adds the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.component_view_blocker, this, true)
    }

    /**
     * Always reports the click as handled, even when no click listener is set.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    // Consumes every touch so the views underneath cannot be reached.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.performClick()
        return true
    }
}
