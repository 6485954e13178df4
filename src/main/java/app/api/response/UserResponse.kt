/*
 * Holds one user record decoded from JSON by Gson, each property bound through @SerializedName to
 * the JSON key of the same name, with nested floor, building, organization, calendar, desk-profile
 * and module-config objects decoded into their own response types.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only id lacks a default, so the class has no no-arg constructor and Gson fills it without
 * running the constructor. Absent keys then leave nullable properties null and
 * isPasswordInGracePeriod false, and the defaults apply only when Kotlin code calls the
 * constructor. linkedCalendar and enableReminderPasswordExpired are var, so reassigning them
 * changes what equals and hashCode return.
 */
data class UserResponse(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("isActive")
    val isActive: Boolean? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("approver")
    val approver: Boolean? = null,
    @SerializedName("isSSO")
    val isSSO: Boolean? = null,
    @SerializedName("preferredFloor")
    val preferredFloor: FloorResponse2? = null,
    @SerializedName("preferredBuildingId")
    val preferredBuildingId: Long? = null,
    @SerializedName("preferredBuilding")
    val preferredBuilding: BuildingResponse? = null,
    @SerializedName("organization")
    val organization: OrganizationResponse? = null,
    @SerializedName("linkedCalendar")
    var linkedCalendar: LinkedCalendarResponse2? = null,
    @SerializedName("roles")
    val roles: List<String>? = null,
    @SerializedName("canEdit")
    val canEdit: Boolean? = null,
    @SerializedName("preferredLang")
    val preferredLang: String? = null,
    @SerializedName("isAdmin")
    val isAdmin: Boolean? = null,
    @SerializedName("publicBooking")
    val publicBooking: Boolean? = null,
    @SerializedName("enableReminderPasswordExpired")
    var enableReminderPasswordExpired: Boolean? = null,
    @SerializedName("isPasswordExpired")
    val isPasswordExpired : Boolean? = null,
    @SerializedName("isPasswordInGracePeriod")
    val isPasswordInGracePeriod: Boolean = false,
    @SerializedName("passwordExpiredAt")
    val passwordExpiredAt: String? = null,
    @SerializedName("passwordGracePeriodDate")
    val passwordGracePeriodDate: String? = null,
    @SerializedName("deskReservationProfiles")
    val deskReservationProfiles: List<DeskReservationProfileResponse>? = null,
    @SerializedName("moduleConfigBuilding")
    val moduleConfigBuilding: ModuleConfigBuildingResponse? = null,
)
