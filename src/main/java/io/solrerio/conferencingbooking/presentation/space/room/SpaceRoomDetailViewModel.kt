/*
 * Turns the floor lookup use case's stream of results into FloorDetailState values set on
 * floorDetail.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.Result2
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorDetailState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetAllRoomByFilterUseCase
import io.solrerio.domain.usecase.GetFloorByIdUseCase
import kotlinx.coroutines.launch

/**
 * Loads the floor of the room shown on the room detail screens.
 */
class SpaceRoomDetailViewModel(
    val sessions: SharedPreferencesStore,
    private val allRoomByFilterUseCase: GetAllRoomByFilterUseCase,
    private val getFloorByIdUseCase: GetFloorByIdUseCase
) : ViewModel() {

    val floorDetail = SingleLiveEvent<FloorDetailState>()

    /**
     * Each call starts a new collection in viewModelScope, which ends when the ViewModel is
     * cleared; setting value directly works because that scope runs on the main thread.
     */
    fun fetchFloorById(id: Long) {
        viewModelScope.launch {
            // The mapping as written: Success with data gives OnSuccess; Success with null data
            // and Idle give OnEmpty; Empty gives OnLoading; Failure gives OnError with the error's
            // message, or an empty message when there is none.
            getFloorByIdUseCase(id).collect { result ->
                when (result) {
                    is Result2.Success -> floorDetail.value =
                        result.data?.let { FloorDetailState.OnSuccess(it) } ?: FloorDetailState.OnEmpty
                    is Result2.Idle -> floorDetail.value = FloorDetailState.OnEmpty
                    is Result2.Empty -> floorDetail.value = FloorDetailState.OnLoading
                    is Result2.Failure -> floorDetail.value =
                        FloorDetailState.OnError(result.error?.message.orEmpty())
                }
            }
        }
    }
}
