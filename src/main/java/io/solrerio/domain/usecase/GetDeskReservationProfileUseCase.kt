/*
 * Wraps one user-API lookup of the desk reservation profiles for a user id in a single-value flow,
 * passed through buildFlow, and emits the repository's Result2 unchanged.
 */
package io.solrerio.domain.usecase

import app.reservation.api.UserApi
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskReservationProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class GetDeskReservationProfileUseCase(private val repository: UserApi) {

    operator fun invoke(userId: Long): Flow<Result2<List<DeskReservationProfile>>> = buildFlow(flow {
        val list = repository.getDeskReservationProfile(userId)
        emit(list)
    })
}
