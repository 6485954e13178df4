/*
 * Applies each emission of a desk group authorization flow to the view model. It keeps the
 * standalone authorize state and the deskGroupAuthorize field of the combined space-desk state in
 * step.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class AuthorizeDeskGroupCollector(
    private val model: SpaceDeskLegacyViewModel,
) : FlowCollector<Resource<DeskGroupAuthorize>> {
    override suspend fun emit(value: Resource<DeskGroupAuthorize>) {
        when (value) {
            is Resource.Success -> {
                // A Success with null data changes nothing, and Loading or any other state is
                // ignored, so the last value stays in place.
                value.data?.let {
                    model.deskGroupAuthorizeState.value = it
                    model.spaceDeskStateState.value = model.spaceDeskState.value.copy(deskGroupAuthorize = it)
                }
            }

            is Resource.Failure -> {
                // Failure clears both copies so that neither keeps a stale authorization.
                model.deskGroupAuthorizeState.value = null
                model.spaceDeskStateState.value = model.spaceDeskState.value.copy(deskGroupAuthorize = null)
            }

            else -> {}
        }
    }
}
