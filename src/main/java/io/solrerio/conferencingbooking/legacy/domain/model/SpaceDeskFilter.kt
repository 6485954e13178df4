/*
 * Holds a chosen building, floor and desk group alongside their option lists, which start empty.
 * The profile list starts null instead.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import io.solrerio.domain.model.Building

data class SpaceDeskFilter(
    var building: Building? = null,
    var buildingList: List<Building> = emptyList(),
    var floor: Floor? = null,
    var floorList: List<Floor> = emptyList(),
    var deskGroup: DeskGroup? = null,
    var deskGroupList: List<DeskGroup> = emptyList(),
    var deskGroupAuthorize: DeskGroupAuthorize? = null,
    var deskProfileList: List<DeskProfile>? = null
)
