/*
 * Builds DeskGroupRequest filters and hands them to the injected use cases to load desk groups.
 * fetchDeskGroups returns its availability flow for the caller to collect. getDeskGroupList
 * collects its own flow and publishes each result through deskGroups.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.DeskGroupUseCases
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DeskGroupViewModel(
    val deskGroupUseCases: DeskGroupUseCases, val dispatcherProvider: HasDataSource
) : ViewModel() {
    /**
     * Null until getDeskGroupList first emits, so observers must handle this state apart from any
     * Resource value.
     */
    private val mutableDeskGroups: MutableStateFlow<Resource<List<DeskGroup>>?> =
        MutableStateFlow(null)
    val deskGroups = mutableDeskGroups.asStateFlow()

    fun fetchDeskGroups(
        floorId: Long,
        search: String?,
        from: String,
        to: String
    ): Flow<Resource<List<DeskGroup>>> {
        val deskGroupRequest = DeskGroupRequest(
            floorId = floorId,
            name = search,
            from = from,
            to = to,
            order = "name",
            direction = "asc",
            putEmptyAvailableDeskLast = true
        )
        // The flow is returned uncollected, so these results never reach deskGroups; the caller
        // chooses when and where to collect.
        return deskGroupUseCases.checkAvailableDesk.checkAvailableDesk(deskGroupRequest)
    }

    fun getDeskGroupList(buildingId: Long?, floorId: Long?) =
        viewModelScope.launch(dispatcherProvider.getDataSource()) {
            val deskGroupRequest = DeskGroupRequest(
                buildingId = buildingId,
                floorId = floorId,
                digitized = true,
                digitisationEnabled = true,
                page = 1,
                size = 20,
                putEmptyDeskLast = true
            )
            // Each emission replaces the previous value, so only the latest result stays visible;
            // only page 1 with 20 items is requested.
            deskGroupUseCases.getDeskGroupList.getDeskGroupList(deskGroupRequest).collect { result ->
                mutableDeskGroups.value = result
            }
        }
}
