/*
 * Maps a reservation response object to the RoomReservation domain model in one pass and keeps no
 * state between calls. The single to method copies scalar fields and parses the start and end
 * strings through DateUtils while keeping the raw strings too. It turns the event status text into
 * a ReservationStatus. It then builds the nested guest, creator, room, floor, building and
 * linked-calendar objects from the response's nested parts.
 */
package app.mapper

import app.resources.DateUtils
import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.RoomReservationResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Digitisation
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationStatus
import io.solrerio.conferencingbooking.legacy.domain.model.RoomInfo
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.domain.model.UserReservation
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.BuildingConfiguration
import io.solrerio.domain.model.CheckInFeature

/**
 * Turns a RoomReservationResponse into a RoomReservation.
 */
class RoomReservationMapper : Mapper<RoomReservationResponse, RoomReservation> {
    /**
     * Creator, space, digitisation, floor and linked calendar are read with plain let rather than
     * ?.let, so each nested model object is built even when that part of the response is null. Its
     * fields then come from the null-safe reads and their orZero, orEmpty or orFalse fallbacks.
     * Only attendee keeps null: a null list gives a null attendee and a numOfAttendee of 0.
     */
    override fun to(value: RoomReservationResponse): RoomReservation {
        val dto = value

        // Status matching is exact and case-sensitive against three strings. A null eventStatus
        // becomes an empty string through orEmpty and, like any other unlisted text such as
        // "ongoing", yields a null status. Start and end keep both the raw response strings and
        // whatever DateUtils.parseResponseDate returns for them, so the original text stays
        // available next to the parsed value.
        return RoomReservation(
            id = AppUtils.orZero(dto.id),
            title = dto.title,
            startTimeDate = dto.startTime?.let { DateUtils.parseResponseDate(it) },
            endTimeDate = dto.endTime?.let { DateUtils.parseResponseDate(it) },
            startTime = dto.startTime,
            endTime = dto.endTime,
            canEdit = dto.canEdit,
            canDelete = dto.canDelete,
            checkedIn = dto.checkedIn,
            checkinAvailable = dto.checkinAvailable,
            status = when (dto.eventStatus.orEmpty()) {
                "NOT_STARTED" -> ReservationStatus.NOT_STARTED
                "ONGOING" -> ReservationStatus.ONGOING
                "ENDED" -> ReservationStatus.ENDED
                else -> null
            },
            maxExtend = AppUtils.orZero(dto.maxExtend),
            source = dto.source,
            numOfAttendee = dto.attendee?.size ?: 0,
            attendee = dto.attendee?.map {
                // One Guest is made per attendee entry, in list order, with duplicates kept.
                // numOfAttendee is the size of the same list, so the count and the mapped list
                // always agree.
                Guest(
                    id = AppUtils.orZero(it.id),
                    name = it.name,
                    email = it.email
                )
            },
            creator = dto.creator.let {
                // Built even for a null creator: name falls back to an empty string via orEmpty,
                // while hideEmail, email and avatarUrl stay null.
                UserReservation(
                    id = AppUtils.orZero(it?.id),
                    name = it?.name.orEmpty(),
                    hideEmail = it?.hideEmail,
                    email = it?.email,
                    avatarUrl = it?.avatarUrl
                )
            },
            space = dto.space.let {
                // The whole room tree is always created: RoomInfo, Digitisation, Floor, Building,
                // BuildingConfiguration and CheckInFeature. Only leaf values can be null or
                // defaulted. The check-in enabled flag is reached through a null-safe chain, so
                // any missing link from floor to roomCheckinFeature leaves it null rather than
                // throwing.
                RoomInfo(
                    id = AppUtils.orZero(it?.id),
                    name = it?.name,
                    active = it?.active.orFalse(),
                    amenities = it?.amenities,
                    displayBackgroundUrl = it?.displayBackgroundUrl,
                    digitisation = it?.digitisation.let { digi ->
                        Digitisation(
                            id = digi?.id,
                            enabled = digi?.enabled,
                            digitisationType = digi?.digitisationType,
                            coordinate = digi?.coordinate.orEmpty(),
                            fontSize = AppUtils.orZero(digi?.fontSize),
                            pointSize = AppUtils.orZero(digi?.pointSize),
                            digitisationPoint = digi?.digitisationPoint,
                            labelPos = digi?.labelPos.orEmpty()
                        )
                    },
                    floor = it?.floor.let { floor ->
                        Floor(
                            id = floor?.id,
                            name = floor?.name,
                            floorPlanUrl = floor?.floorPlanUrl,
                            building = Building(
                                id = AppUtils.orZero(floor?.building?.id),
                                name = floor?.building?.name.orEmpty(),
                                buildingConfiguration = BuildingConfiguration(
                                    roomCheckinFeature = CheckInFeature(
                                        enabled = floor?.building?.buildingConfiguration?.roomCheckinFeature?.enabled,
                                    )
                                )
                            )
                        )
                    }
                )
            },
            linkedCalendar = dto.linkedCalendar.let {
                // Created for a null linkedCalendar too, with both emailAddress and status null.
                LinkedCalendar(
                    emailAddress = it?.emailAddress,
                    status = it?.status,
                )
            }
        )
    }
}
