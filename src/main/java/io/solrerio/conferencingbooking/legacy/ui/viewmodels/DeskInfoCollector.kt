/*
 * Applies a single desk flow to the view model's desk state and combined state, then reports the
 * outcome through an optional callback.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class DeskInfoCollector(
    private val model: SpaceDeskLegacyViewModel,
    private val callback: ((Desk?) -> Unit)?,
) : FlowCollector<Resource<Desk>> {
    override suspend fun emit(value: Resource<Desk>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let { desk ->
                    model.deskState.value = desk
                    model.spaceDeskStateState.value = model.spaceDeskState.value.copy(desk = desk)
                    // The callback runs after both states are updated, so it sees the new desk. It
                    // is not called for Loading or for a Success with null data.
                    callback?.invoke(desk)
                }
            }

            is Resource.Failure -> {
                model.deskState.value = null
                model.spaceDeskStateState.value = model.spaceDeskState.value.copy(desk = null)
                callback?.invoke(null)
            }

            else -> {}
        }
    }
}
