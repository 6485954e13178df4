/*
 * Loads one desk's details and then the details of its floor, and exposes them to the UI as state
 * flows together with loading and error flags. getDeskDetail collects the desk use case and passes
 * each resource to onDeskState. A desk Success then starts getFloorDetail, whose resources go
 * through onFloorState. Both requests write to the same loading and error flows, so whichever
 * resource arrives last sets those flags.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskDetailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorDetailUseCase
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DeskDetailViewModel @Inject constructor(
  sessions: SharedPreferencesStore,
  private val getDeskDetailUseCase: GetDeskDetailUseCase,
  private val getFloorDetailUseCase: GetFloorDetailUseCase
) : ViewModel() {
  /**
   * Desk Data
   */
  private val _desk = MutableStateFlow<Desk?>(null)
  val desk: StateFlow<Desk?> = _desk

  /**
   * Floor Data
   */
  private val _floor = MutableStateFlow<Floor?>(null)
  val floor: StateFlow<Floor?> = _floor

  /**
   * Show Error List
   */
  private val _error = MutableStateFlow(false)
  val error: StateFlow<Boolean> = _error

  /**
   * Show Loading
   */
  private val _loading = MutableStateFlow(false)
  val loading: StateFlow<Boolean> = _loading

  /**
   * Launches in viewModelScope, so collection stops when the view model is cleared. Each call
   * starts a separate collection, and repeated calls run side by side.
   */
  fun getDeskDetail(desk: Desk) {
    viewModelScope.launch {
      getDeskDetailUseCase(desk.id).collect(object : FlowCollector<Resource<Desk>> {
        override suspend fun emit(value: Resource<Desk>) {
          val resource: Resource<Desk> = value
          onDeskState(resource, desk)
        }
      })
    }
  }

  /**
   * Called only after a desk Success. A floor Loading emission sets loading back to true after the
   * desk Success had cleared it.
   */
  private fun getFloorDetail(id: Long) {
    viewModelScope.launch {
      getFloorDetailUseCase(id).collect(object : FlowCollector<Resource<Floor?>> {
        override suspend fun emit(value: Resource<Floor?>) {
          val resource: Resource<Floor?> = value
          onFloorState(resource)
        }
      })
    }
  }

  /**
   * Maps a desk resource onto the loading, error and desk states; on success the desk's floor is loaded too
   */
  private suspend fun onDeskState(resource: Resource<Desk>, desk: Desk) {
      when (resource) {
          is Resource.Success -> {
              _loading.emit(false)
              // A Success with null data leaves the previously emitted desk unchanged.
              resource.data?.let {
                  _desk.emit(it)
              }
              // The floor id is read from the desk the caller passed in, not from the loaded
              // resource.data, and is converted with toLong before the lookup.
              desk.floor?.id?.let {
                  getFloorDetail(it.toLong())
              }
          }
          is Resource.Failure -> {
              _loading.emit(false)
              _error.emit(true)
          }
          is Resource.Loading -> {
              _loading.emit(true)
          }
          is Resource.Empty -> {
              // Empty is handled exactly like Failure: loading is cleared and error is raised.
              _loading.emit(false)
              _error.emit(true)
          }
      }
  }

  /**
   * Maps floor resources onto the shared loading and error flags and onto the floor state. A
   * Success with null data leaves the floor unchanged.
   */
  private suspend fun onFloorState(resource: Resource<Floor?>) {
      when (resource) {
          is Resource.Success -> {
              _loading.emit(false)
              resource.data?.let {
                  _floor.emit(it)
              }
          }
          is Resource.Failure -> {
              _loading.emit(false)
              _error.emit(true)
          }
          is Resource.Loading -> {
              _loading.emit(true)
          }
          is Resource.Empty -> {
              _loading.emit(false)
              _error.emit(true)
          }
      }
  }
}
