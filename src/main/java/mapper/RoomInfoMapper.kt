/*
 * Turns a room response into a RoomInfo. Digitisation, floor and approval config are handed to
 * injected mappers only when present. Availability and bookable status strings are resolved to
 * enums, and each has a fallback value so the result is never left without a status.
 */
package mapper

import app.api.response.RoomResponse
import app.resources.Converter
import io.solrerio.core.Const
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.RoomAvailabilityStatus
import io.solrerio.domain.model.RoomInfo

class RoomInfoMapper(
    private val digitisationMapper: DigitisationMapper,
    private val floorMapper: FloorMapper,
    private val roomApprovalConfigMapper: RoomApprovalConfigMapper
) : Converter<RoomResponse, RoomInfo> {
    override fun to(source: RoomResponse): RoomInfo {
        return source.run {
            RoomInfo(
                id = AppUtils.orZero(id),
                name = name,
                active = AppUtils.orFalse(active),
                amenities = amenities,
                displayBackgroundUrl = displayBackgroundUrl.orEmpty(),
                digitisation = digitisation?.let { digitisationMapper.to(it) },
                floor = floor?.let { floorMapper.to(it) },
                capacity = capacity,
                currentAvailability = when (currentAvailability) {
                    // currentAvailability is compared exactly, with case mattering, unlike the
                    // uppercased match in RoomApprovalMapper. Anything other than OCCUPIED or
                    // START_SOON, including null or "occupied", yields AVAILABLE.
                    RoomAvailabilityStatus.OCCUPIED.name -> RoomAvailabilityStatus.OCCUPIED
                    RoomAvailabilityStatus.START_SOON.name -> RoomAvailabilityStatus.START_SOON
                    else -> RoomAvailabilityStatus.AVAILABLE
                },
                requiredApproval = requiredApproval,
                roomApprovalConfig = roomApprovalConfig?.let { roomApprovalConfigMapper.to(it) },
                zone = zone,
                note = note,
                bookableStatus = when(bookableStatus.equals(Const.RoomBookableStatus.BOOKABLE.name, true)) {
                    // bookableStatus is compared ignoring case, and a null value compares as not
                    // equal. So "bookable" gives BOOKABLE, while null or any other word, such as
                    // "Closed", gives RESTRICTED.
                    true -> Const.RoomBookableStatus.BOOKABLE
                    false-> Const.RoomBookableStatus.RESTRICTED
                },

                hideEventCreator = hideEventCreator,
                hideEventTitle = hideEventTitle,
            )
        }
    }
}
