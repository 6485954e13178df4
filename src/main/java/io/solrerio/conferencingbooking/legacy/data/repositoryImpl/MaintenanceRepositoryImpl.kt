/*
 * Exposes the maintenance status call by delegating directly to the app.api2 maintenance client.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.MaintenanceApi

class MaintenanceRepositoryImpl(private val maintenanceApi: MaintenanceApi) : network.api.MaintenanceApi {
    override suspend fun getMaintenanceStatus() = maintenanceApi.getMaintenanceStatus()
}
