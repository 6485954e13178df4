/*
 * Drives a countdown display from a ValueAnimator: on every animation frame the listener branches
 * on kind to update either the find-desk check activity or the desk availability fragment. With
 * kind 0, binding and target are cast unchecked to the activity's binding and the activity itself.
 * Any other kind hands the frame to DeskAvailabilityFragment.updateCountdown with a 45000 ms
 * duration.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.animation.ValueAnimator
import androidx.viewbinding.ViewBinding
import io.solrerio.conferencingbooking.databinding.FragmentDeskAvailabilityBinding as DeskAvailabilityBinding
import io.solrerio.conferencingbooking.databinding.ActivityFindDeskBinding as DeskAvailabilityCheckBinding
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment

/* render the number of seconds left in a textview triggered by an animationlistener */
class CountdownAnimatorListener(
    val binding: ViewBinding,
    val target: Any,
    val kind: Int
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // kind decides how binding and target are cast, so a mismatched pair throws
        // ClassCastException on the first frame.
        when (kind) {
            0 -> {
                val checkBinding = binding as DeskAvailabilityCheckBinding
                val activity = target as DeskAvailabilityCheckActivity
                // The animator must produce Int values, since animatedValue is cast to Int; the
                // same value drives the progress bar.
                val progress = valueAnimator.animatedValue as Int
                checkBinding.progressFindDeskTimeLeft.progress = progress
                checkBinding.tvFindDeskTime.text =
                    String.format("%ss", progress * 45000L / 1000 % 3600000 % 60000 / 1000)
                // The countdown has run out
                if (progress == 0) {
                    // Reaching 0 closes the check screen, so the animator is expected to count
                    // down to 0.
                    activity.finish()
                }
            }
            else -> DeskAvailabilityFragment.updateCountdown(
                binding as DeskAvailabilityBinding,
                45000L,
                target as DeskAvailabilityFragment,
                valueAnimator
            )
        }
    }
}
