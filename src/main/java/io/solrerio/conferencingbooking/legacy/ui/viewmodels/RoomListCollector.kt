/*
 * Copies every Resource from a room-list flow, including null, into RoomViewModel's mutableRooms,
 * replacing the previous value.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class RoomListCollector(
    private val viewModel: RoomViewModel
) : FlowCollector<Resource<List<Room>?>?> {
    override suspend fun emit(value: Resource<List<Room>?>?) {
        viewModel.mutableRooms.value = value
    }
}
