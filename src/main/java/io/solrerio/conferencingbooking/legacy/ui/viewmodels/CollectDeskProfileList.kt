/*
 * Feeds each desk profile list emission for an id to DeskProfileListCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

suspend fun SpaceDeskLegacyViewModel.collectDeskProfileList(id: Long) {
    buildingUseCases.getDeskProfileList.getDeskProfileList(id)
        .collect(DeskProfileListCollector(this))
}
