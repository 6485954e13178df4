/*
 * Converts a reservation response into a RoomReservation. Start and end times are parsed through
 * DateUtils, and the event status, calendar source and approval status strings are resolved to
 * enums. The space is delegated to RoomInfoMapper, while attendees, creator, approval info and
 * linked calendar are assembled inline.
 */
package mapper

import app.api.response.RoomReservationResponse2
import app.resources.Converter
import app.resources.DateUtils
import io.solrerio.core.Const
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.LinkedCalendar
import io.solrerio.domain.model.Participant
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomApprovalInfo
import io.solrerio.domain.model.RoomApprovalStatus
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.UserReservation

/**
 * Holds only RoomInfoMapper, because every other nested object in the reservation is constructed
 * directly inside to.
 */
class RoomReservationMapper(
    private val roomInfoMapper: RoomInfoMapper
): Converter<RoomReservationResponse2, RoomReservation> {

    /**
     * Matches the event status by exact enum name. Unlike the other enum lookups in this mapper it
     * has no default, so an unknown or null eventStatus leaves the reservation's status null.
     */
    private fun setReservationStatus(eventStatus: String?): ReservationStatus? {
        return when(eventStatus) {
            ReservationStatus.ENDED.name -> ReservationStatus.ENDED
            ReservationStatus.ONGOING.name -> ReservationStatus.ONGOING
            ReservationStatus.NOT_STARTED.name -> ReservationStatus.NOT_STARTED
            else -> null
        }
    }

    /**
     * space is mapped only when present, so a reservation with no space keeps space null instead
     * of getting an empty RoomInfo.
     */
    override fun to(source: RoomReservationResponse2): RoomReservation {
        return source.run {
            // startTime feeds three fields: date in "dd MMM yyyy" format, startTimeDate, and the
            // raw startTime. A null time leaves its parsed fields null. roomApprovalInfo,
            // creator and linkedCalendar are always built, even when their source objects are
            // absent. The creator's name then becomes an empty string.
            RoomReservation(
                id = AppUtils.orZero(id),
                title = title,
                date = startTime?.let { DateUtils.parseResponseDateWithFormat(it, "dd MMM yyyy") },
                startTimeDate =  startTime?.let { DateUtils.parseResponseDate(it) },
                endTimeDate =  endTime?.let { DateUtils.parseResponseDate(it) },
                startTime=startTime,
                endTime=endTime,
                canEdit = AppUtils.orFalse(canEdit),
                canDelete = AppUtils.orFalse(canDelete),
                checkedIn = AppUtils.orFalse(checkedIn),
                checkinAvailable = AppUtils.orFalse(checkinAvailable),
                checkinRequired = AppUtils.orFalse(checkedinRequired),
                status = setReservationStatus(eventStatus),
                maxExtend = AppUtils.orZero(maxExtend),
                source = when(this.source) {
                    // this.source selects the response's own source field, since a bare source
                    // inside run resolves to the function parameter. Any value other than OUTLOOK
                    // or GOOGLE, including null, gives a null source.
                    Const.SSOSource.OUTLOOK.name -> Const.SSOSource.OUTLOOK
                    Const.SSOSource.GOOGLE.name -> Const.SSOSource.GOOGLE
                    else -> null
                },
                numOfAttendee = attendee?.size ?: 0,
                roomApprovalInfo = RoomApprovalInfo(
                    approvedByEmail = approvalInfo?.approvedByEmail,
                    approvedByName = approvalInfo?.approvedByName,
                    rejectedByEmail = approvalInfo?.rejectedByEmail,
                    rejectedByName = approvalInfo?.rejectedByName,
                    requestStatus = when(approvalInfo?.requestStatus) {
                        // Approval status is matched on apiValue rather than on the enum name. A
                        // missing approvalInfo or an unknown value defaults to APPROVED, whereas
                        // RoomApprovalMapper falls back to PENDING.
                        RoomApprovalStatus.APPROVED.apiValue -> RoomApprovalStatus.APPROVED
                        RoomApprovalStatus.PENDING.apiValue -> RoomApprovalStatus.PENDING
                        RoomApprovalStatus.REJECTED.apiValue -> RoomApprovalStatus.REJECTED
                        else -> RoomApprovalStatus.APPROVED
                    }
                ),
                attendee = attendee?.map {
                    // Attendees are built inline without an avatar. The attendee count falls back
                    // to 0 while the attendee list stays null, so the two differ when attendee is
                    // missing.
                    Participant(
                        id = AppUtils.orZero(it.id),
                        name = it.name,
                        email = it.email
                    )
                },
                creator = UserReservation(
                    id = AppUtils.orZero(creator?.id),
                    name = creator?.name.orEmpty(),
                    hideEmail = creator?.hideEmail,
                    email = creator?.email,
                    avatarUrl = creator?.avatarUrl
                ),
                space = space
                ?.let { roomInfoMapper.to(it) },
                linkedCalendar = LinkedCalendar(
                    emailAddress = linkedCalendar?.emailAddress,
                    status = linkedCalendar?.status
                ),
                description = description,
                hideEventTitle =AppUtils.orFalse(hideEventTitle),
                hideEventTitleFromPublic = AppUtils.orFalse(hideEventTitleFromPublic)
            )
        }
    }

}
