/*
 * Runnable that shows or hides an optional badge with animation, then invalidates the activity's
 * toolbar so it redraws; a null badge skips only the first step.
 */
package io.solrerio.conferencingbooking.legacy.ui

import com.google.android.material.badge.BadgeDrawable

class BadgeVisibilityRunnable(
    private val badge: BadgeDrawable?,
    private val visible: Boolean,
    private val activity: BaseActivity
) : Runnable {
    override fun run() {
        badge?.setVisible(visible, true)
        activity.toolbar?.invalidate()
    }
}
