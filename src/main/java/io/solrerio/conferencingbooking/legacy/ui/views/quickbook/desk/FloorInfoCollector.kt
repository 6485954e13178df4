/*
 * Receives floor-detail results. A success that carries a floor launches a coroutine in the
 * fragment's lifecycle scope. That coroutine fetches the profile's desk group and hands the
 * results to DeskGroupCollector along with the floor. An empty result hides the keyboard, and a
 * failure hides loading and logs the error.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FloorInfoCollector(
    private val fragment: DeskBookingFragment,
    private val profile: DeskReservationProfile
) : FlowCollector<Resource<Floor>> {
    override suspend fun emit(value: Resource<Floor>) {
        if (value is Resource.Empty) {
            fragment.toolbarHost?.hideKeyboard()
        } else if (value is Resource.Failure) {
            fragment.toolbarHost?.hideLoading()
            value.error?.let { AppLogger.e(it.message) }
        } else if (value is Resource.Success) {
            // A Success with null data does nothing further.
            value.data?.let { floor ->
                fragment.lifecycleScope.launch {
                    val deskGroupId = profile.deskGroupId
                    // Without a desk group id nothing is fetched, so no booking view opens.
                    if (deskGroupId != null) {
                        // Because this runs inside launch, emit returns without waiting, and the
                        // collection ends when the fragment's lifecycle scope is cancelled.
                        fragment.desViewModel.deskGroupUseCases.getDeskGroupById
                            .getDeskGroupById(deskGroupId.toLong())
                            .collect(DeskGroupCollector(fragment, profile, floor))
                    }
                }
            }
        }
    }
}
