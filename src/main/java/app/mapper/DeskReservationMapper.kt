/*
 * Maps a desk reservation response into a domain DeskReservation, rebuilding the nested Desk with
 * its group, floor, building and digitisation, and deriving display text, parsed start and end
 * dates, a typed status and a desk reservation status. Time text comes from the injected
 * DateTimeHelper, while dates are parsed through DateUtils. The only state is timeConverter, so
 * each call depends only on its input and that helper.
 */
package app.mapper

import app.datetime.DateTimeHelper
import app.resources.DateUtils
import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskReservationResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationStatus
import io.solrerio.conferencingbooking.legacy.domain.model.Digitisation
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.Building

/**
 * timeConverter is used only to build the displayDateTime text. startTime and endTime are parsed with
 * DateUtils into startTimeDate and endTimeDate, and the raw strings are kept as startTime and endTime.
 */
class DeskReservationMapper(val timeConverter: DateTimeHelper) : Mapper<DeskReservationResponse, DeskReservation> {
    /**
     * Two different null rules apply to the times: displayDateTime needs both strings non-empty,
     * but startTimeDate and endTimeDate are parsed whenever their string is non-null, so an empty
     * startTime still reaches DateUtils.parseResponseDate while the display text stays empty. The
     * typed status uses string literals, whereas deskReservationStatus compares against
     * ReservationStatus names, so renaming an enum constant changes only the second mapping. The
     * group Digitisation omits pointSize, fontSize and labelPos, so those take Digitisation's
     * defaults, unlike the desk's own Digitisation, which fills them via orZero and orEmpty.
     */
    override fun to(source: DeskReservationResponse): DeskReservation {
        // deskReservation refers to the same response object as source; the nested desk, group,
        // floor and digitisation reads go through it, and a null desk still yields a Desk whose
        // name is empty and whose floor and digitisation fields are null.
        val deskReservation = source as DeskReservationResponse
        // Inside this block bare names such as id, startTime, status, checkedIn and
        // checkinAvailable read the response's properties; in the second when, status is therefore
        // the raw string, not the status argument built above, which is why it is compared with
        // enum names. The !! on startTime and endTime is reached only after both isNullOrEmpty
        // checks pass. Worked cases: NOT_STARTED with checkinAvailable null gives
        // CHECKIN_UNAVAILABLE; ONGOING with checkinAvailable false and checkedIn true gives
        // CHECKED_IN; ONGOING with both false gives ON_GOING; ENDED with both false falls to the
        // else and gives CHECKIN_UNAVAILABLE.
        with(source) {
            // Group id, name and totals come from the reservation's own deskGroup, but the group's
            // digitisation is read from desk.deskGroup. displayDateTime is built only when both times
            // are non-empty, as "<converted start> | <start HHmm> - <end HHmm>"; otherwise it is
            // "". An unrecognised or null status string maps to null. For deskReservationStatus
            // the first matching branch wins, and the raw status string is compared to enum names.
            // NOT_STARTED without check-in gives CHECKIN_UNAVAILABLE. Check-in availability is
            // tested before checkedIn, so a reservation with both flags true shows
            // CHECKIN_AVAILABLE. ON_GOING applies only when neither flag is true.
            return DeskReservation(
                id = orZero(id),
                name = name,
                desk = Desk(
                    id = orZero(deskReservation.desk?.id),
                    name = deskReservation.desk?.name.orEmpty(),
                    deskGroup = DeskGroup(
                        id = orZero(deskReservation.deskGroup?.id),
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
                            id = orZero(deskReservation.desk?.floor?.building?.id),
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
                        pointSize = orZero(deskReservation.desk?.digitisation?.pointSize),
                        fontSize = orZero(deskReservation.desk?.digitisation?.fontSize),
                        labelPos = deskReservation.desk?.digitisation?.labelPos.orEmpty()
                    )
                ),
                displayDateTime =
                    if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
                        "${
                            timeConverter.convertTimeToUTC(startTime!!)
                        } | ${
                            timeConverter.convertFormat(startTime!!, SolrerioDateFormat.HHmm)
                        } - ${
                            timeConverter.convertFormat(endTime!!, SolrerioDateFormat.HHmm)
                        }"
                    } else {
                        ""
                    },
                startTimeDate = source.startTime?.let { timeString ->
                    DateUtils.parseResponseDate(timeString)
                },
                endTimeDate = source.endTime?.let { timeString ->
                    DateUtils.parseResponseDate(timeString)
                },
                startTime = source.startTime,
                endTime = source.endTime,
                canEdit = source.canEdit,
                canDelete = source.canDelete,
                checkedIn = source.checkedIn,
                checkinAvailable = source.checkinAvailable,
                status = when (source.status) {
                    "NOT_STARTED" -> ReservationStatus.NOT_STARTED
                    "ONGOING" -> ReservationStatus.ONGOING
                    "ENDED" -> ReservationStatus.ENDED
                    else -> null
                },
                maxExtend = source.maxExtend,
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
