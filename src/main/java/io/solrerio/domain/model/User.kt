/*
 * Holds a user's profile and preferences as a parcelable data class, and derives desk booking
 * rules and module switches from the nested building and module configuration. These values are
 * computed on each read rather than stored.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.LoginAvailabilityStatus
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the constructor properties into the parcel, so the getters below are
 * rebuilt from them after unparcelling.
 */
@Parcelize
data class User(val id: Long,
                val name: String? = null,
                val email: String? = null,
                val isActive: Boolean? = null,
                val avatarUrl: String? = null,
                val approver: Boolean? = null,
                val isSSO: Boolean? = null,
                val preferredFloor: Floor? = null,
                var preferredBuilding: Building? = null,
                val preferredBuildingId: Long? = null,
                val organization: Organization? = null,
                var linkedCalendar: LinkedCalendar? = null,
                val preferredLang: String? = null,
                var enableReminderPasswordExpired: Boolean = true,
                val isPasswordExpired: Boolean = false,
                val passwordExpiredAt: String? = null,
                val deskReservationProfiles: List<DeskReservationProfile>? = null,
                val moduleConfigBuilding: ModuleConfigBuilding? = null,
                var loginAvailability: LoginAvailabilityStatus? = null,
                val showWarningExpiredPasswordDialog: Boolean
) : Parcelable {

    // Prefers the reservation window's advance days, else the setting's own max lead days.
    val maxBookLeadDays: Int
        get() {
            // The elvis applies to the whole safe-call chain, so a missing building,
            // configuration, setting or window all fall back to maxBookLeadDays.
            return deskReservationSetting?.reservationWindow?.let {
                it.deskAdvanceBookingDays
            } ?: AppUtils.orZero(deskReservationSetting?.maxBookLeadDays)
        }

    /**
     * Reads through the mutable preferredBuilding, so reassigning it changes this and
     * maxBookLeadDays.
     */
    val deskReservationSetting: DeskReservationSetting?
        get() = preferredBuilding?.buildingConfiguration?.deskReservationSetting

    /**
     * Any null link in the chain goes through AppUtils.orFalse instead of throwing.
     */
    fun isDeskReservationConfigEnabled() = AppUtils.orFalse(moduleConfigBuilding?.deskBooking?.enabled)

    fun isNewsFeedConfigEnabled() = AppUtils.orFalse(moduleConfigBuilding?.newsfeed?.enabled)

    fun isRoomReservationConfigEnabled() = AppUtils.orFalse(moduleConfigBuilding?.roomBooking?.enabled)
}
