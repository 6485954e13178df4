/*
 * Converts a remote desk info response into a domain Desk, building the nested DeskGroup, Floor
 * with its Building, and Digitisation objects every time, even when the matching part of the
 * response is null.
 */
package app.mapper

import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Digitisation
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskInfoResponse
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building

/**
 * Holds no state, so one instance can map any number of responses.
 */
class DeskInfoMapper : Mapper<DeskInfoResponse, Desk> {
    /**
     * Strings from nested parts use orEmpty, so a missing group or building name becomes an empty
     * string; ids and pointSize go through AppUtils.orZero, while floor id, name, floorPlanUrl and
     * most digitisation fields stay nullable and pass through unchanged.
     */
    override fun to(value: DeskInfoResponse): Desk {
        val response = value
        return Desk(
            id = AppUtils.orZero(response.id),
            name = response.name,
            deskGroup = DeskGroup(
                id = AppUtils.orZero(response.deskGroup?.id),
                name = response.deskGroup?.name.orEmpty()
            ),
            active = response.active,
            floor = Floor(
                id = response.floor?.id,
                name = response.floor?.name,
                building = Building(AppUtils.orZero(response.floor?.building?.id), response.floor?.building?.name.orEmpty()),
                floorPlanUrl = response.floor?.floorPlanUrl
            ),
            digitisation = Digitisation(
                id = response.digitisation?.id,
                enabled = response.digitisation?.enabled,
                coordinate = response.digitisation?.coordinate.orEmpty(),
                digitisationType = response.digitisation?.digitisationType,
                digitisationPoint = response.digitisation?.digitisationPoint,
                pointSize = AppUtils.orZero(response.digitisation?.pointSize)
            )
        )
    }
}
