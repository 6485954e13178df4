/*
 * Fetches desk groups with availability from the workspace API and, on success, re-sorts them
 * before emitting; any other result is emitted unchanged.
 */
package io.solrerio.domain.usecase

import app.param.DeskGroupParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskGroupWithAvailabilityUseCase(
    private val repository: WorkspaceApi
) {
    fun invoke(param: DeskGroupParam): Flow<Result2<List<DeskGroup>>> = buildFlow(
        flow {
            val result = repository.getDeskGroupWithAvailability(param)

            if (result is Result2.Success) {
                // Groups with available desks first, then by name
                val desks = result.data?.sortedWith(
                    comparator = DeskGroupNameTieBreaker(
                        comparator = AvailableDeskFirstComparator()
                    )
                )

                // A fresh Success wraps the sorted list.
                emit(Result2.Success(desks))
            } else {
                emit(result)
            }
        }
    )
}
