/*
 * Fetches desk reservations for a request and keeps only those whose status is not ENDED when the
 * call succeeds. Non-success results pass through unchanged, and an empty outcome becomes Idle
 * rather than an empty Success.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ReservationApi
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.ReservationStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.param.DeskReservationParam
import app.resources.Result2

class GetDeskReservationsUseCase(private val repository: ReservationApi) {

    /**
     * Keeps input order. For example, three entries where only the middle one is not ENDED yield a
     * one-item list holding that entry.
     */
    private fun filterReservationStatus(list: List<DeskReservation>): List<DeskReservation> {
        val filteredList = mutableListOf<DeskReservation>()
        list.forEach {
            if (it.status != ReservationStatus.ENDED) {
                filteredList.add(it)
            }
        }
        return filteredList
    }

    operator fun invoke(request: DeskReservationParam): Flow<Result2<List<DeskReservation>>> = buildFlow(flow {
        val list = repository.getDeskReservations(request)
        if (list is Result2.Success) {
            val data = list.data
            // Null or empty data and an all-ENDED list both emit Idle, so collectors never receive
            // a Success holding an empty list.
            if (data.isNullOrEmpty()) {
                emit(Result2.Idle())
            } else {
                val filteredList = filterReservationStatus(data)
                if (filteredList.isEmpty()) {
                    emit(Result2.Idle())
                } else {
                    emit(Result2.Success(data = filteredList))
                }
            }
        } else {
            emit(list)
        }
    })
}
