/*
 * Builds the Desk domain model from a desk response by handing its nested parts to injected
 * mappers. The desk group, floor, digitisation and profile each go to their own converter, and the
 * three reservation slots share one converter. Each of these stays null when absent from the
 * response. The two availability strings are matched against enum constant names, and the
 * remaining scalar fields are copied.
 */
package mapper

import app.api.response.DeskResponse
import app.resources.Converter
import io.solrerio.domain.enumType.DeskAvailabilityStatus
import io.solrerio.domain.model.Desk
import io.solrerio.core.extensions.AppUtils

class DeskMapper(
    private val deskGroupMapper: DeskGroupMapper,
    private val floorMapper: FloorMapper,
    private val digitisationMapper: DigitisationMapper,
    private val deskProfileMapper: DeskProfileMapper,
    private val currentOrNextReservationMapper: ReservedByDetailsMapper
) : Converter<DeskResponse, Desk> {

    /**
     * Missing active, visible and privateReservation flags go through orFalse instead of staying
     * null.
     */
    override fun to(source: DeskResponse): Desk {
        return Desk(
            id = source.id,
            name = source.name,
            deskGroup = source.deskGroup?.let { deskGroupMapper.to(it) },
            active = AppUtils.orFalse(source.active),
            floor = source.floor?.let { floorMapper.to(it) },
            digitisation = source.digitisation?.let { digitisationMapper.to(it) },
            // Unknown availability values are treated as occupied
            currentAvailability = when (source.currentAvailability) {
                // The string is compared exactly and case-sensitively with the constant names, so
                // a null or lowercase value falls to the else branch. For example, "START_SOON"
                // maps to START_SOON, but "start_soon" maps to OCCUPIED.
                DeskAvailabilityStatus.AVAILABLE.name -> DeskAvailabilityStatus.AVAILABLE
                DeskAvailabilityStatus.OCCUPIED.name -> DeskAvailabilityStatus.OCCUPIED
                DeskAvailabilityStatus.START_SOON.name -> DeskAvailabilityStatus.START_SOON
                else -> DeskAvailabilityStatus.OCCUPIED
            },
            preferredTimeAvailability = when (source.preferredTimeAvailability) {
                // Preferred-time availability follows the same rules as current availability. A
                // new DeskAvailabilityStatus constant must be added to both when blocks, or it
                // will be read as OCCUPIED.
                DeskAvailabilityStatus.AVAILABLE.name -> DeskAvailabilityStatus.AVAILABLE
                DeskAvailabilityStatus.OCCUPIED.name -> DeskAvailabilityStatus.OCCUPIED
                DeskAvailabilityStatus.START_SOON.name -> DeskAvailabilityStatus.START_SOON
                else -> DeskAvailabilityStatus.OCCUPIED
            },
            currentOrNextReservation = source.currentOrNextReservation?.let {
                // The current-or-next, current and preferred-time reservations all go through the
                // same ReservedByDetailsMapper, so they share its placeholder-avatar and
                // display-type handling.
                currentOrNextReservationMapper.to(
                    it
                )
            },
            currentReservation = source.currentReservation?.let {
                currentOrNextReservationMapper.to(
                    it
                )
            },
            preferredTimeReservation = source.preferredTimeReservation?.let {
                currentOrNextReservationMapper.to(
                    it
                )
            },
            qr = source.qr,
            maxAvailableBook = source.maxAvailableBook,
            visible = AppUtils.orFalse(source.visible),
            profile = source.deskProfile?.let { deskProfileMapper.to(it) },
            privateReservation = AppUtils.orFalse(source.privateReservation)
        )
    }
}
