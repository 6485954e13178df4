/*
 * Loads the room list for a RoomRequest and exposes the latest Resource as read-only state.
 * getRoomList collects the use case's observed flow through RoomListCollector, which writes each
 * emission into mutableRooms. Until the first emission, rooms holds null.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.RoomUseCases
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RoomViewModel(
    val roomUseCases: RoomUseCases,
    private val dispatcher: HasDataSource

) : ViewModel() {

    internal val mutableRooms = MutableStateFlow<Resource<List<Room>?>?>(null)
    val rooms: StateFlow<Resource<List<Room>?>?> = mutableRooms.asStateFlow()

    fun getRoomList(request: RoomRequest) {
        // Collection runs with the context from getDataSource. Each call starts another collector
        // writing into the same state.
        viewModelScope.launch(dispatcher.getDataSource()) {
            roomUseCases.getRoomList.observeRoomList(request).collect(RoomListCollector(this@RoomViewModel))
        }
    }


}
