/*
 * A ScrollView that can be switched off and that tells scrollListener when a scroll started by a
 * touch has come to rest. While enableScrollView is false, touches are neither intercepted nor
 * consumed, so they stay with the children. When the finger lifts, scrollY is saved and rechecked
 * every 100 ms until two readings match, which covers a fling that continues after the lift.
 * posStartScroll and posEndScroll hold the first and latest y reached since posStartScroll was
 * last at -1 or below.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import app.timeline.SelectionListener

class TimelineViewScrollable : ScrollView {

    companion object {

        const val DEFAULT_MODE = 0
    }

    var scrollListener: SelectionListener? = null

    private var savedScrollY: Int = 0
    var enableScrollView = true
    private val scrollDelay = 100
    var posStartScroll = -1
    var posEndScroll = -1

    /**
     * Only the attribute-set constructor exists, so the view is meant to be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (enableScrollView) super.onInterceptTouchEvent(ev) else false
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        // The first y is kept until posStartScroll is set back to -1 or below; posEndScroll
        // follows every change.
        if (posStartScroll <= -1)
            posStartScroll = y
        posEndScroll = y
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (enableScrollView) {
            if (ev.action == MotionEvent.ACTION_UP) {
                savedScrollY = scrollY
                // The first check runs 100 ms after the lift, because a fling can keep scrolling
                // after the finger is up.
                postDelayed(scrollEndTask, scrollDelay.toLong())
            }
            return super.onTouchEvent(ev)
        }
        return false
    }

    // Polls until the scroll position settles, then notifies the listener
    private var scrollEndTask: Runnable = object : Runnable {
        override fun run() {
            if (savedScrollY == scrollY) {
                scrollListener?.onScrollStopped()
            } else {
                savedScrollY = scrollY
                postDelayed(this, scrollDelay.toLong())
            }
        }
    }
}
