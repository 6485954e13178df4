/*
 * Feeds a desk profile list flow into the view model through setDeskProfileList rather than by
 * assigning a state field directly.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class DeskProfileListCollector(private val model: SpaceDeskLegacyViewModel) : FlowCollector<Resource<List<DeskProfile>>> {
    override suspend fun emit(value: Resource<List<DeskProfile>>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let { deskProfiles ->
                    model.setDeskProfileList(deskProfiles)
                }
            }

            is Resource.Loading,
            is Resource.Failure,
            -> {
                // Loading and Failure pass an empty list, so earlier profiles are dropped while
                // loading or after an error; a Success with null data leaves them.
                model.setDeskProfileList(emptyList())
            }

            else -> {}
        }
    }
}
