/*
 * Turns a ConstraintLayout that is a direct child of a CoordinatorLayout into a bottom sheet and
 * reports its expand and collapse changes to BottomSheetManager. Attaching to a window installs
 * the behavior and registers the sheet, and detaching unregisters it. An optional dim overlay,
 * passed to dimViewBinding, fades with the slide offset and collapses the expanded sheet when
 * touched. collapse, toggle, bottomSheetState and collapseBottomSheet all read
 * bottomSheetBehavior, so they must only run after attachment inside a CoordinatorLayout has set
 * it.
 */
package io.solrerio.core.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Base layout that acts as a bottom sheet once it is attached inside a [CoordinatorLayout].
 */
open class BottomSheetLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays unset when the parent is not a CoordinatorLayout, and any read then throws.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private var dimOverlayView: View? = null

    init {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The behavior is set up on attach rather than in init, because parent and
                // layoutParams are not yet in place during construction.
                setupBottomSheetBehavior()
                BottomSheetManager.registerBottomSheet(this@BottomSheetLayout)
            }

            override fun onViewDetachedFromWindow(v: View) {
                BottomSheetManager.unregisterBottomSheet(this@BottomSheetLayout)
            }
        })
    }

    open fun setupBottomSheetBehavior() {
        // Either failed cast returns quietly and leaves bottomSheetBehavior unset.
        val parent = this.parent as? CoordinatorLayout ?: return
        val layoutParams = this.layoutParams as? CoordinatorLayout.LayoutParams ?: return

        bottomSheetBehavior = BottomSheetBehavior<ConstraintLayout>().apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    dimOverlayView?.let {
                        // The overlay shows only past a 10% slide: an offset of 0.05 hides it, and
                        // 0.5 shows it at half alpha.
                        it.visibility = if (slideOffset > 0.1) View.VISIBLE else View.GONE
                        it.alpha = slideOffset
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Every other state, including dragging and settling, calls
                    // collapseExpandedSheet.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        BottomSheetManager.onSheetExpanded(this@BottomSheetLayout)
                    } else {
                        BottomSheetManager.collapseExpandedSheet()
                    }
                }
            })
        }

        layoutParams.behavior = bottomSheetBehavior
        // Reassigning layoutParams makes the CoordinatorLayout pick up the new behavior.
        this.layoutParams = layoutParams
    }

    open fun dimViewBinding(view: View) {
        dimOverlayView = view.apply {
            setOnTouchListener { _, _ ->
                BottomSheetManager.collapseExpandedSheet()
                true
            }
        }
    }

    fun collapse() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Dragging, settling or hidden states leave the sheet unchanged.
     */
    fun toggle() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    val bottomSheetState: Int
        get() = bottomSheetBehavior.state

    /**
     * onCollapsed runs once, right away if the sheet is already collapsed, otherwise when the
     * slide offset drops below 0.2. The one-shot callback then removes itself.
     */
    open fun collapseBottomSheet(onCollapsed: () -> Unit) {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            onCollapsed()
            return
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        val collapseListener = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset < 0.2) {
                    onCollapsed()
                    bottomSheetBehavior.removeBottomSheetCallback(this)
                }
            }
        }

        bottomSheetBehavior.addBottomSheetCallback(collapseListener)
    }
}
