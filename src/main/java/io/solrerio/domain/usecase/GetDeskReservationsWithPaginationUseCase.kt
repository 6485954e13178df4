/*
 * Calls the paginated reservations endpoint and lets the caller choose, through isActive, whether
 * to keep reservations not yet ENDED or only ENDED ones. Non-success results pass through exactly
 * as the API returned them. Empty or null data, or nothing left after filtering, emits Idle
 * instead.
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

class GetDeskReservationsWithPaginationUseCase(private val repository: ReservationApi) {

    // Active reservations are those not yet ended; otherwise only ended ones are kept
    private fun filterReservationStatus(list: List<DeskReservation>, active: Boolean): List<DeskReservation> {
        val filteredList = mutableListOf<DeskReservation>()
        // The two branches are complementary, so calling with true and then false on the same list
        // splits every entry between the two results, with none appearing in both.
        list.forEach {
            if (active) {
                if (it.status != ReservationStatus.ENDED) {
                    filteredList.add(it)
                }
            } else if (it.status == ReservationStatus.ENDED) {
                filteredList.add(it)
            }
        }
        return filteredList
    }

    operator fun invoke(request: DeskReservationParam, isActive: Boolean): Flow<Result2<List<DeskReservation>>> = buildFlow(flow {
        val list = repository.getDeskReservationsWithPagination(request)
        if (list is Result2.Success) {
            val data = list.data
            // Idle, never an empty Success, signals that the page held nothing matching the chosen
            // status.
            if (data.isNullOrEmpty()) {
                emit(Result2.Idle())
            } else {
                val filteredList = filterReservationStatus(data, isActive)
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
