package app.mapper

import app.datetime.DateTimeHelper
import app.dates.DateUtils
import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskReservationResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationStatus
import io.solrerio.conferencingbooking.legacy.domain.model.Digitisation
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.core.extensions.SolrerioUtils.orZero
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.Building

/**
 * timeConverter is used only to build the reservedTime text. startTime and endTime are parsed with
 * DateUtils, and the raw strings are kept as originalStartTime and originalEndTime.
 */
class DeskReservationMapper(val timeConverter: DateTimeHelper) : Mapper {
    override fun to(source: Any): Any {
        // Any other type throws ClassCastException. Inside the with block, bare field names read
        // from this same object.
        val deskReservation = source as DeskReservationResponse
        with(source) {
            // Group id, name and totals come from the reservation's own deskGroup, but the group's
            // digitisation is read from desk.deskGroup. reservedTime is built only when both times
            // are non-empty, as "<converted start> | <start HHmm> - <end HHmm>"; otherwise it is
            // "". An unrecognised or null status string maps to null. For deskReservationStatus
            // the first matching branch wins, and the raw status string is compared to enum names.
            // NOT_STARTED without check-in gives CHECKIN_UNAVAILABLE. Check-in availability is
            // tested before checkedIn, so a reservation with both flags true shows
            // CHECKIN_AVAILABLE. ON_GOING applies only when neither flag is true.
            return DeskReservation(
                id = id.orZero(),
                name = name,
                desk = Desk(
                    id = deskReservation.desk?.id.orZero(),
                    name = deskReservation.desk?.name.orEmpty(),
                    deskGroup = DeskGroup(
                        id = deskReservation.deskGroup?.id.orZero(),
                        name = deskReservation.deskGroup?.name.orEmpty(),
                        digitisation = Digitisation(
                            id = deskReservation.desk?.deskGroup?.digitisation?.id,
                            enabled = deskReservation.desk?.deskGroup?.digitisation?.enabled,
                            coordinate = deskReservation.desk?.deskGroup?.digitisation?.coordinate.orEmpty(),
                            digitisationType = deskReservation.desk?.deskGroup?.digitisation?.digitisationType,
                            digitisationPoint = deskReservation.desk?.deskGroup?.digitisation?.digitisationPoint,
                        ),
                        totalDesk = deskReservation.deskGroup?.totalDesk,
                        totalVisibleDesk = deskReservation.deskGroup?.totalVisibleDesk,
                        totalAvailableDesks = deskReservation.deskGroup?.totalAvailableDesks,
                    ),
                    active = deskReservation.desk?.active,
                    floor = Floor(
                        id = deskReservation.desk?.floor?.id,
                        name = deskReservation.desk?.floor?.name,
                        building = Building(
                            id = deskReservation.desk?.floor?.building?.id.orZero(),
                            name = deskReservation.desk?.floor?.building?.name.orEmpty()
                        ),
                        floorPlanUrl = deskReservation.desk?.floor?.floorPlanUrl
                    ),
                    digitisation = Digitisation(
                        id = deskReservation.desk?.digitisation?.id,
                        enabled = deskReservation.desk?.digitisation?.enabled,
                        coordinate = deskReservation.desk?.digitisation?.coordinate.orEmpty(),
                        digitisationType = deskReservation.desk?.digitisation?.digitisationType,
                        digitisationPoint = deskReservation.desk?.digitisation?.digitisationPoint,
                        pointSize = deskReservation.desk?.digitisation?.pointSize.orZero(),
                        fontSize = deskReservation.desk?.digitisation?.fontSize.orZero(),
                        labelPos = deskReservation.desk?.digitisation?.labelPos.orEmpty()
                    )
                ),
                reservedTime =
                    if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
                        "${
                            timeConverter.convertTimeToUTC(startTime)
                        } | ${
                            timeConverter.convertFormat(startTime, SolrerioDateFormat.HHmm)
                        } - ${
                            timeConverter.convertFormat(endTime, SolrerioDateFormat.HHmm)
                        }"
                    } else {
                        ""
                    },
                startTime = source.startTime?.let { timeString ->
                    DateUtils.parseDate(timeString)
                },
                endTime = source.endTime?.let { timeString ->
                    DateUtils.parseDate(timeString)
                },
                originalStartTime = source.startTime,
                originalEndTime = source.endTime,
                canEdit = source.canEdit,
                canDelete = source.canDelete,
                checkedIn = source.checkedIn,
                checkInAvailable = source.checkinAvailable,
                status = when (source.status) {
                    "NOT_STARTED" -> ReservationStatus.NOT_STARTED
                    "ONGOING" -> ReservationStatus.ONGOING
                    "ENDED" -> ReservationStatus.ENDED
                    else -> null
                },
                canExtend = source.maxExtend,
                hideCreator = source.hideCreator,
                deskReservationStatus = when {
                    (status == ReservationStatus.NOT_STARTED.name
                        && checkinAvailable != true
                    ) -> DeskReservationStatus.CHECKIN_UNAVAILABLE
                    (checkinAvailable == true) -> DeskReservationStatus.CHECKIN_AVAILABLE
                    (checkedIn == true) -> DeskReservationStatus.CHECKED_IN
                    (status == ReservationStatus.ONGOING.name) -> DeskReservationStatus.ON_GOING
                    else -> DeskReservationStatus.CHECKIN_UNAVAILABLE
                }
            )
        }
    }
}
