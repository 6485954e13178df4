package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.device.DeleteFcmTokenUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.device.UpdateFcmTokenUseCase

/**
 * Groups the push-token registration and removal for this device.
 */
data class DeviceUseCases(
    val updateFcmToken: UpdateFcmTokenUseCase,
    val deleteFcmToken: DeleteFcmTokenUseCase
)
