package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.AuhorizeDeskGroupUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.CheckAvailableDeskMultiDaysUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.CheckAvailableDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.GetDeskGroupByIdUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.GetDeskGroupListUseCase

/**
 * Groups the desk group lookups: lists, one group, its authorization and the groups with free
 * desks for one day or several.
 */
data class DeskGroupUseCases(
    val authorizeDeskGroup: AuhorizeDeskGroupUseCase,
    val checkAvailableDesk: CheckAvailableDeskUseCase,
    val checkAvailableDeskMultiDays: CheckAvailableDeskMultiDaysUseCase,
    val getDeskGroupById: GetDeskGroupByIdUseCase,
    val getDeskGroupList: GetDeskGroupListUseCase
)
