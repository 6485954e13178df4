/*
 * Converts a desk-reservation response into a DeskReservation. It rebuilds the nested desk, desk
 * group, floor, building and both digitisations by hand from the response's optional chain, and
 * does not call the other mappers. Every nested object is built even when the response has no
 * desk. Missing numbers and flags go through AppUtils.orZero or AppUtils.orFalse, and missing
 * names become empty strings. The status string is turned into a ReservationStatus by
 * setReservationStatus.
 */
package mapper

import app.api.response.DeskReservationResponse2
import app.resources.Converter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.Digitisation
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.ReservationStatus

class DeskReservationMapper : Converter<DeskReservationResponse2, DeskReservation> {
    /**
     * Matches the exact enum name and is case-sensitive. For example, "ONGOING" gives ONGOING,
     * while "ongoing", null or any unknown value gives null.
     */
    private fun setReservationStatus(s: String?) = when (s) {
        ReservationStatus.ENDED.name -> ReservationStatus.ENDED
        ReservationStatus.ONGOING.name -> ReservationStatus.ONGOING
        ReservationStatus.NOT_STARTED.name -> ReservationStatus.NOT_STARTED
        else -> null
    }

    override fun to(source: DeskReservationResponse2): DeskReservation {
        val id = AppUtils.orZero(source.id)
        val name = source.name
        val desk = source.desk
        val deskId = AppUtils.orZero(desk?.id)
        // An empty string stands in when either the desk or its name is absent.
        val deskName = source.desk?.name ?: ""
        val deskGroupId = AppUtils.orZero(source.desk?.deskGroup?.id)
        val deskGroupName = source.desk?.deskGroup?.name ?: ""
        // Only five values are given, so fontSize, pointSize and labelPos take Digitisation's
        // defaults. The desk's own digitisation below fills them in.
        val groupDigitisation = Digitisation(
            source.desk?.deskGroup?.digitisation?.id,
            source.desk?.deskGroup?.digitisation?.enabled,
            source.desk?.deskGroup?.digitisation?.digitisationType,
            source.desk?.deskGroup?.digitisation?.coordinate ?: "",
            digitisationPoint = source.desk?.deskGroup?.digitisation?.digitisationPoint
        )
        val totalDesk = AppUtils.orZero(source.desk?.deskGroup?.totalDesk)
        val totalVisibleDesk = AppUtils.orZero(source.desk?.deskGroup?.totalVisibleDesk)
        val totalAvailableDesks = AppUtils.orZero(source.desk?.deskGroup?.totalAvailableDesks)
        // The last two totals are named arguments, so they do not depend on their position after
        // totalDesk.
        val group = DeskGroup(
            deskGroupId,
            deskGroupName,
            groupDigitisation,
            totalDesk,
            totalVisibleDesk = totalVisibleDesk,
            totalAvailableDesks = totalAvailableDesks
        )
        val active = AppUtils.orFalse(source.desk?.active)
        // A Building is always built here, even with no floor, from a zeroed id and an empty name.
        // The floor's id and name may stay null.
        val floor = Floor(
            source.desk?.floor?.id,
            name = source.desk?.floor?.name,
            building = Building(
                AppUtils.orZero(source.desk?.floor?.building?.id),
                source.desk?.floor?.building?.name ?: ""
            ),
            source.desk?.floor?.floorPlanUrl
        )
        // All eight values are positional, so this order must follow Digitisation's parameter
        // order. A missing coordinate or labelPos becomes an empty string.
        val deskDigitisation = Digitisation(
            source.desk?.digitisation?.id,
            source.desk?.digitisation?.enabled,
            source.desk?.digitisation?.digitisationType,
            source.desk?.digitisation?.coordinate ?: "",
            AppUtils.orZero(source.desk?.digitisation?.fontSize),
            AppUtils.orZero(source.desk?.digitisation?.pointSize),
            source.desk?.digitisation?.digitisationPoint,
            source.desk?.digitisation?.labelPos ?: ""
        )
        // When the response has no desk, this yields a Desk made entirely of the fallback values
        // above.
        val deskObject = Desk(deskId, deskName, group, active, floor, deskDigitisation)
        val startTime = source.startTime
        val endTime = source.endTime
        val canEdit = AppUtils.orFalse(source.canEdit)
        val canDelete = AppUtils.orFalse(source.canDelete)
        val checkedIn = AppUtils.orFalse(source.checkedIn)
        val checkinAvailable = AppUtils.orFalse(source.checkinAvailable)
        // May be null, because setReservationStatus returns null for unrecognised strings.
        val status = setReservationStatus(source.status)
        val maxExtend = AppUtils.orZero(source.maxExtend)
        // Passed unchanged, unlike the other flags, which go through AppUtils.orFalse.
        val hideCreator = source.hideCreator
        // Positional arguments: this order must match DeskReservation's constructor exactly.
        return DeskReservation(
            id,
            name,
            deskObject,
            startTime,
            endTime,
            canEdit,
            canDelete,
            checkedIn,
            checkinAvailable,
            status,
            maxExtend,
            hideCreator
        )
    }
}
