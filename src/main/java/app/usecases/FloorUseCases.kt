package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorDetailLegacyUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorDetailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorListUseCase

/**
 * Groups the floor lookups: the floors of a building and one floor's detail.
 */
data class FloorUseCases(
    val getFloorDetail: GetFloorDetailUseCase,
    val getFloorDetailLegacy: GetFloorDetailLegacyUseCase,
    val getFloorList: GetFloorListUseCase
)
