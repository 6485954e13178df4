/*
 * Loads a building by id and passes both flags to BuildingInfoCollector, which uses them to decide
 * the follow-up loads.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

suspend fun SpaceDeskLegacyViewModel.getBuildingInfo(id: Long, loadDeskProfile: Boolean, loadFloorList: Boolean) {
    buildingUseCases.getBuildingInfo.getBuildingInfo(id).collect(BuildingInfoCollector(this, loadDeskProfile, loadFloorList))
}
