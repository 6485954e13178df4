package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.maintenance.GetMaintenanceState

/**
 * Holds the server's maintenance status check.
 */
data class MaintenanceUseCases(
    val checkMaintenanceState: GetMaintenanceState
)
