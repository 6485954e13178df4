/*
 * Collects the building info flow for the desk screen: Empty shows a dialog, and every other state
 * hides the loader, with Failure or Loading also logging any attached error.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.FlowCollector

class BuildingInfoCollector<T>(
    val activity: DeskAvailabilityCheckActivity
) : FlowCollector<Resource<T>> {
    override suspend fun emit(value: Resource<T>) {
        when (value) {
            is Resource.Empty -> {
                activity.showDialog(null)
            }
            is Resource.Success -> {
                activity.hideLoading()
                // The cast assumes the success payload is a Building and throws ClassCastException
                // otherwise.
                val building: Building = value.data as Building
            }
            is Resource.Failure, is Resource.Loading -> {
                activity.hideLoading()
                value.error?.let {
                    AppLogger.error(it.toString())
                }
            }
        }
    }
}
