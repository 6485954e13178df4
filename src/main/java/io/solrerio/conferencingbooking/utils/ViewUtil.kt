/*
 * Provides View extensions and helpers for visibility, keyboard state, click throttling, height
 * animations, and building badges, icons and participant labels. Keyboard visibility comes from
 * re-reading IME insets on each pre-draw pass and emitting only changes. expand and collapse set
 * layoutParams.height on every frame and call requestLayout.
 */
package io.solrerio.conferencingbooking.utils

import android.content.Context
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

fun View.setClickableItemBackground(context: Context) {
    val outValue = TypedValue()
    // Passing true for resolveRefs yields a resource id that setBackgroundResource can use.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

/**
 * Emits Unit on each pre-draw pass; returning true lets drawing proceed, and awaitClose removes
 * the listener when collection stops.
 */
fun View.onPreDrawFlow() = callbackFlow {
    val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        trySendBlocking(Unit)
        true
    }
    viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    awaitClose {
        viewTreeObserver.removeOnPreDrawListener(
            onPreDrawListener
        )
    }
}

/**
 * Pre-draw results of true, true, false emit only true, false.
 */
fun View.keyboardVisibilityChanges(): Flow<Boolean> = onPreDrawFlow().map { isKeyboardVisible() }.distinctUntilChanged()

/**
 * Gives false when no root insets exist, as before the view is attached.
 */
fun View.isKeyboardVisible(): Boolean =
    ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) == true

/**
 * With interval 500, clicks at 1000, 1300 and 1600 ms run, drop and run, because dropped clicks
 * leave lastClickTime unchanged.
 */
fun View.setSafeClickListener(interval: Long = 500L, onClick: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - lastClickTime < interval) return
            onClick()
            // Stamped after onClick returns, so a slow handler pushes the start of the window
            // later.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Rotates to an absolute angle over 300 ms, not by an added amount.
 */
fun View.rotate(degree: Float) {
    animate().
        rotation(degree).
        setDuration(300L).
        start()
}

fun View.expand() {
    // Measures at the parent's exact width and unbounded height to get the full content height;
    // the parent must be a View.
    val wMeasureSpec = View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY)
    val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(wMeasureSpec, hMeasureSpec)
    val duration = measuredHeight
    layoutParams.height = 1
    val animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation
        ) {
            // The last frame uses WRAP_CONTENT so the height follows later content changes.
            layoutParams.height = if (interpolatedTime == 1.0f) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (duration * interpolatedTime).toInt()
            }
            requestLayout()
            visibility = View.VISIBLE
        }

        override fun willChangeBounds(): Boolean = true
    }
    // One ms per dp of height: 300 px at density 2 gives 150 ms.
    animation.duration = (duration / context.resources.displayMetrics.density).toInt().toLong()
    startAnimation(animation)
}

fun View.collapse() {
    // Starts from the last measured height, so the view must already be laid out; the final frame
    // sets GONE instead of height 0.
    val duration = measuredHeight
    val animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation
        ) {
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                layoutParams.height = duration - (duration * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }
    animation.duration = (duration / context.resources.displayMetrics.density).toInt().toLong()
    startAnimation(animation)
}

internal fun showSoftKeyboard(context: Context, view: View) {
    // Failures, including a failed cast of the service, are logged rather than thrown.
    try {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    } catch (e: Exception) {
        AppLogger.e(e.message, e)
    }
}

internal fun hideSoftKeyboard(context: Context, view: View?) {
    // A null view does nothing.
    view?.let {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            AppLogger.e(e.message, e)
        }
    }
}

fun createImageView(
    context: Context,
    @DrawableRes icon: Int?,
    width: Int = 25,
    height: Int = 25,
    fallbackIcon: Int = R.drawable.icon_new_dot3
): ImageView = ImageView(context).apply {
    setImageResource(icon ?: fallbackIcon)
    // Converts dp to px with rounding: 25 dp at density 2.75 gives 68.75 + 0.5, truncated to 69.
    layoutParams = ViewGroup.LayoutParams(
        (width * context.resources.displayMetrics.density + 0.5f).toInt(),
        (height * context.resources.displayMetrics.density + 0.5f).toInt()
    )
    setPadding(0, 0, (5 * context.resources.displayMetrics.density + 0.5f).toInt(), 0)
}

/**
 * The parent supplies layout params, but the view is not attached to it; the layout root must be a
 * TextView.
 */
fun createTextView(context: Context, parent: ViewGroup, name: String?) =
    LayoutInflater.from(context).inflate(R.layout.view_participant_text, parent, false).run {
        (this as TextView).apply {
            text = name
        }
    }

/**
 * INVISIBLE keeps the view's layout space, while hide uses GONE and frees it.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun createBadge(context: Context, value: Int = 8): BadgeDrawable {
    return BadgeDrawable.create(context).apply {
        horizontalOffset = value
        verticalOffset = value
    }
}

fun handleSettingToolbar(toolbar: Toolbar, action: () -> Unit) {
    // The button must exist in this toolbar, or setting the listener throws.
    toolbar.findViewById<View>(R.id.btn_home_setting)
        .setOnClickListener { action() }
}

internal fun attachToolbarBadge(
    badge: BadgeDrawable,
    toolbar: Toolbar,
    menuItemId: Int,
    isVisible: Boolean = true
) {
    BadgeUtils.attachBadgeDrawable(badge, toolbar, menuItemId)
    // Passing true for restart makes the drawable act as newly shown even if it was already
    // visible.
    badge.setVisible(isVisible, true)

}
