package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import api.MaintenanceApi
import repository.MaintenanceRepository

class MaintenanceRepositoryImpl(private val maintenanceApi: MaintenanceApi) : MaintenanceRepository {
    /**
     * The API result is returned as is, and nothing is cached here.
     */
    override suspend fun getMaintenanceStatus() = maintenanceApi.getMaintenanceStatus()
}
