/*
 * Loads the building list, suspending until its flow completes.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

suspend fun SpaceDeskLegacyViewModel.getBuildingList() {
    buildingUseCases.getBuildingList.getBuildingList().collect(BuildingListCollector(this))
}
