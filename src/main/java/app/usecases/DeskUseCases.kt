package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.CheckUserDRProfileUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.CreateDRProfileUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.FindDeskListMultiDaysUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.FindDeskListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskDetailLegacyUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskDetailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.UpdateDRProfileUseCase

/**
 * Groups the desk lookups (list, free desks for one day or several, detail) and the desk
 * reservation profile writes, and the user's profiles for a day.
 */
data class DeskUseCases(
    val createDrProfile: CreateDRProfileUseCase,
    val findDeskList: FindDeskListUseCase,
    val findDeskListMultiDays: FindDeskListMultiDaysUseCase,
    val getDeskDetail: GetDeskDetailUseCase,
    val getDeskDetailLegacy: GetDeskDetailLegacyUseCase,
    val getDeskList: GetDeskListUseCase,
    val updateDrProfile: UpdateDRProfileUseCase,
    val checkUserDrProfile: CheckUserDRProfileUseCase
)
