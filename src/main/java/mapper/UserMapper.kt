/*
 * Converts a user response into a User, passing floor, building, organization, desk profiles and
 * module config to injected mappers when present. It also derives a login availability state from
 * the raw response. Calendar linking is checked before preferred location, so setup steps are
 * reported in that order.
 */
package mapper

import app.api.response.UserResponse
import app.resources.Converter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.LoginAvailabilityStatus
import io.solrerio.domain.model.LinkedCalendar
import io.solrerio.domain.model.User

class UserMapper(
    private val organizationMapper: OrganizationMapper,
    private val floorMapper: FloorMapper,
    private val buildingMapper: BuildingMapper,
    private val deskReservationProfileMapper: DeskReservationProfileMapper,
    private val moduleConfigBuildingMapper: ModuleConfigBuildingMapper
) : Converter<UserResponse, User> {

    /**
     * Returns the first unmet setup step. A missing linked calendar or a blank calendar email
     * gives LINK_EMAIL_REQUIRED, and a status other than VERIFIED gives LINK_CODE_REQUIRED. Only
     * after both pass is the preferred location checked.
     */
    private fun checkUserConfigurationState(source: UserResponse): LoginAvailabilityStatus {
        source.linkedCalendar?.let {
            if (it.emailAddress.isNullOrBlank())
                return LoginAvailabilityStatus.LINK_EMAIL_REQUIRED

            // The status check is an exact, case-sensitive string comparison, so a null status or
            // a lowercase "verified" still requires a link code.
            if (it.status != "VERIFIED")
                return LoginAvailabilityStatus.LINK_CODE_REQUIRED
        }?: return LoginAvailabilityStatus.LINK_EMAIL_REQUIRED

        // A missing preferred building or a missing preferred floor both call for location. For
        // example, a verified calendar with the building set but the floor null yields
        // PREF_LOCATION_REQUIRED.
        return when(source.preferredBuilding == null || source.preferredFloor == null) {
            true -> LoginAvailabilityStatus.PREF_LOCATION_REQUIRED
            false -> LoginAvailabilityStatus.ALLOWED
        }
    }

    /**
     * loginAvailability is derived from the raw response rather than the mapped User.
     * linkedCalendar stays null when absent, unlike in RoomReservationMapper.
     */
    override fun to(source: UserResponse): User {
        return source.run {
            User(
                id = id,
                name = name,
                email = email,
                isActive = isActive,
                avatarUrl = avatarUrl,
                approver = approver,
                isSSO = isSSO,
                preferredFloor = preferredFloor?.let { floorMapper.to(it) },
                preferredBuilding = preferredBuilding?.let { buildingMapper.to(it) },
                preferredBuildingId = preferredBuildingId,
                organization = organization?.let { organizationMapper.to(it) },
                linkedCalendar = linkedCalendar?.let {
                    LinkedCalendar(
                        emailAddress = it.emailAddress,
                        status = it.status
                    )
                },
                preferredLang = preferredLang,
                enableReminderPasswordExpired = AppUtils.orTrue(enableReminderPasswordExpired),
                isPasswordExpired = AppUtils.orFalse(isPasswordExpired),
                passwordExpiredAt = passwordExpiredAt,
                deskReservationProfiles = deskReservationProfiles?.map {
                    // Each desk reservation profile is converted in list order, and a null list
                    // stays null rather than becoming empty.
                    deskReservationProfileMapper.to(it)
                },
                moduleConfigBuilding = moduleConfigBuilding?.let { moduleConfigBuildingMapper.to(it) },
                loginAvailability = checkUserConfigurationState(this),
                showWarningExpiredPasswordDialog = isPasswordInGracePeriod
            )
        }
    }

}
