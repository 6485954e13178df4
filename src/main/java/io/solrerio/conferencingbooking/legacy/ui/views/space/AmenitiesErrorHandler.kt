/*
 * Completion handler: when the awaited job ends without a throwable, it collects the view model's
 * desk list into an AmenitiesCollector on the fragment's lifecycle scope.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class AmenitiesErrorHandler(
    private val fragment: SpaceFloorPlanFragment
) : ((Throwable?) -> Unit) {

    override fun invoke(p1: Throwable?) {
        // A non-null throwable, meaning failure or cancellation, starts no collection.
        if (p1 == null)
            fragment.lifecycleScope.launch {
                fragment.spaceDeskViewModel.deskList.collect(
                        AmenitiesCollector(
                            fragment
                        )
                )
            }
    }
}
