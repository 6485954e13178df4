package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetBuildingInfoUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetBuildingListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetDeskProfileListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetPreferredBuildingUseCase

/**
 * Groups the building lookups: one building, the list, its desk profiles and the preferred
 * building near a location.
 */
data class BuildingUseCases(
    val getBuildingInfo: GetBuildingInfoUseCase,
    val getBuildingList: GetBuildingListUseCase,
    val getDeskProfileList: GetDeskProfileListUseCase,
    val getPreferredBuilding: GetPreferredBuildingUseCase
)
