/*
 * Stores a loaded desk group in the view model and in its combined state. It then chains the
 * authorization lookup for that group, whose results AuthorizeDeskGroupCollector applies.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DeskGroupInfoCollector(private val model: SpaceDeskLegacyViewModel) : FlowCollector<Resource<DeskGroup>> {
    override suspend fun emit(value: Resource<DeskGroup>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let { deskGroup ->
                    model.deskGroupState.value = deskGroup
                    model.spaceDeskStateState.value = model.spaceDeskState.value.copy(deskGroup = deskGroup)
                    val groupId = deskGroup.id
                    // The lookup is launched rather than awaited, so emit returns at once; the
                    // authorization request runs on the data-source dispatcher within the view
                    // model scope.
                    model.viewModelScope.launch(model.dispatcherProvider.getDataSource()) {
                        model.getAuthorizeDeskGroup(groupId)
                    }
                }
            }

            is Resource.Failure -> {
                // Failure also clears the authorization, since it belongs to the group that could
                // not be loaded.
                model.deskGroupState.value = null
                model.deskGroupAuthorizeState.value = null
                model.spaceDeskStateState.value =
                    model.spaceDeskState.value.copy(deskGroup = null, deskGroupAuthorize = null)
            }

            else -> {}
        }
    }
}
