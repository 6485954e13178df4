package app.mapper

import datetime.DateUtils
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
import io.solrerio.core.extensions.NumberExtensions
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.BuildingConfiguration
import io.solrerio.domain.model.CheckInFeature

/**
 * Turns a RoomReservationResponse into a RoomReservation. Any other source type fails the cast
 * below with a ClassCastException.
 */
class RoomReservationMapper : Mapper {
    override fun to(source: Any): Any {
        val dto = source as RoomReservationResponse

        // Missing ids and counts become 0 through orZero. Text, flags and raw times pass through
        // as they are, so they may be null. An eventStatus outside the three known strings,
        // including null, maps to a null status. A null attendee list gives attendeeCount 0 and
        // null attendees.
        return RoomReservation(
            id = NumberExtensions.orZero(dto.id),
            title = dto.title,
            startTime = dto.startTime?.let { DateUtils.parseDate(it) },
            endTime = dto.endTime?.let { DateUtils.parseDate(it) },
            startTimeRaw = dto.startTime,
            endTimeRaw = dto.endTime,
            canEdit = dto.canEdit,
            canDelete = dto.canDelete,
            checkedIn = dto.checkedIn,
            checkinAvailable = dto.checkinAvailable,
            eventStatus = when (dto.eventStatus.orEmpty()) {
                "NOT_STARTED" -> ReservationStatus.NOT_STARTED
                "ONGOING" -> ReservationStatus.ONGOING
                "ENDED" -> ReservationStatus.ENDED
                else -> null
            },
            maxExtend = NumberExtensions.orZero(dto.maxExtend),
            source = dto.source,
            attendeeCount = dto.attendee?.size ?: 0,
            attendees = dto.attendee?.map {
                Guest(
                    id = NumberExtensions.orZero(it.id),
                    name = it.name,
                    email = it.email
                )
            },
            owner = dto.creator.let {
                // This uses let without ?., so an owner is always built. A null creator gives id
                // 0, an empty name and null other fields.
                UserReservation(
                    id = NumberExtensions.orZero(it?.id),
                    name = it?.name.orEmpty(),
                    hideEmail = it?.hideEmail,
                    email = it?.email,
                    avatarUrl = it?.avatarUrl
                )
            },
            roomInfo = dto.space.let {
                // RoomInfo, Digitisation, Floor and Building are always built, even when the space
                // or any nested level is null. Numbers then fall back to 0, strings to empty,
                // active to false and the rest to null.
                RoomInfo(
                    id = NumberExtensions.orZero(it?.id),
                    name = it?.name,
                    active = it?.active.orFalse(),
                    tags = it?.amenities,
                    displayBackgroundUrl = it?.displayBackgroundUrl,
                    digitisation = it?.digitisation.let { digi ->
                        Digitisation(
                            id = digi?.id,
                            enabled = digi?.enabled,
                            digitisationType = digi?.digitisationType,
                            coordinate = digi?.coordinate.orEmpty(),
                            fontSize = NumberExtensions.orZero(digi?.fontSize),
                            pointSize = NumberExtensions.orZero(digi?.pointSize),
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
                                id = NumberExtensions.orZero(floor?.building?.id),
                                name = floor?.building?.name.orEmpty(),
                                configuration = BuildingConfiguration(
                                    checkInFeature = CheckInFeature(
                                        enabled = floor?.building?.buildingConfiguration?.roomCheckinFeature?.enabled,
                                    )
                                )
                            )
                        )
                    }
                )
            },
            linkedCalendar = dto.linkedCalendar.let {
                // A LinkedCalendar is always present. Its fields are null when the response has no
                // linked calendar.
                LinkedCalendar(
                    emailAddress = it?.emailAddress,
                    status = it?.status,
                )
            }
        )
    }
}
