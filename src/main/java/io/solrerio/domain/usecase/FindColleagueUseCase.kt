/*
 * Searches for colleagues through findReservationColleague and returns the matches as a Flow whose
 * emitted Result2 holds a List of Colleague.
 */
package io.solrerio.domain.usecase

import app.param.FindColleagueParam
import app.reservation.api.ReservationApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Colleague
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FindColleagueUseCase(private val repository: ReservationApi) {

    /**
     * No filtering or sorting happens here; the list comes through exactly as the API returns it,
     * including an empty one.
     */
    operator fun invoke(param: FindColleagueParam): Flow<Result2<List<Colleague>>> = flow {
         emit(repository.findReservationColleague(param))
    }.buildFlow()

}
