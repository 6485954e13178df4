/*
 * Feeds each floor list emission for an id to FloorListCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

suspend fun SpaceDeskLegacyViewModel.collectFloorList(id: Long) {
    floorUseCases.getFloorList(id)
        .collect(FloorListCollector(this))
}
