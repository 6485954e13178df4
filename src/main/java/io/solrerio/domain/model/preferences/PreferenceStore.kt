/*
 * Defines the storage key names and the contract for a persistent settings store that holds the
 * sign-in token set, organization details, the signed-in user, saved credentials, language, device
 * and building data, push-token flags and rating feedback. Implementations read and write storage
 * on each property access, so callers see the latest stored value. reset() and
 * clearOrganizationData() each wipe only part of that state.
 */
package io.solrerio.domain.model.preferences

import android.location.Location
import booking2.AuthToken
import io.solrerio.domain.model.AuthOrganization
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.RatingFeedback
import io.solrerio.domain.model.User

interface PreferenceStore {
    /**
     * Key strings shared with implementations; SharedPreferencesStore writes several of these keys
     * as string literals, so renaming a constant here does not rename those stored keys.
     */
    companion object PreferenceKeys {
        const val USER: String = "user"
        const val LEGACY_USER: String = "legacy_user"

        const val COOKIE_TOKEN: String = "cookieToken"
        const val ACCESS_TOKEN: String = "accessToken"
        const val ACCESS_TOKEN_EXP: String = "accessTokenExp"
        const val REFRESH_TOKEN: String = "refreshToken"
        const val REFRESH_TOKEN_EXP: String = "refreshTokenExp"
        const val CSRF_TOKEN: String = "CSRFToken"
        const val CSRF_TOKEN_EXP: String = "CSRFTokenExp"

        const val ORGS_ID: String = "orgsId"
        const val ORGS_SHOW_OFFICE_SSO: String = "showOfficeSso"
        const val ORGS_SHOW_GOOGLE_SSO: String = "showGoogleSso"
        const val ORGS_LOGO_URL: String = "logoUrl"
        const val ORGS_NAME: String = "organizationName"

        /**
         * Read with a default of 0 when never written.
         */
        const val THRESHOLD_GEOLOCATION = "thresholdGeolocation"

        const val LANGUAGE_CODE = "language_code"
        const val MAINTENANCE_CODE = "maintenance_code"
        const val FCM_TOKEN = "fcm_token"
        const val FCM_TOKEN_REQ_UPDATE = "fcm_token_req_update"
        const val FIRST_INSTALL = "first_install"
        const val SHOULD_CHECK_FOR_PE = "should_check_for_pe"
        const val SHOULD_CHECK_FOR_AUTOLOCATION = "should_check_for_autolocation"

        const val SESSION_EXPIRED = "session_expired"

        const val KEY_AUTH_MODE = "key_auth_mode"
        const val KEY_EMAIL = "key_email"
        const val KEY_PASSWORD = "key_password"
        /**
         * Despite its name, SharedPreferencesStore uses this key to hold the whole preferred
         * Building object.
         */
        const val BUILDING_CONFIGURATION = "buildingConfiguration"

        const val DEVICE_IDENTIFIER = "device_identifier"
        /**
         * Stored as doubles; SharedPreferencesStore treats a 0.0 in either coordinate as no
         * location.
         */
        const val PREFERRED_BUILDING_LAT = "preferredBuildingLat"
        const val PREFERRED_BUILDING_LONG = "preferredBuildingLong"
        const val IS_RATING_SUBMITTED = "isRatingSubmitted"
        const val IS_REMIND_TO_SUBMIT = "isRemindToSubmit"
    }

    /**
     * SharedPreferencesStore returns null when the access, refresh or CSRF token is empty, and its
     * setter ignores null.
     */
    var authToken : AuthToken?

    var maintenanceCode: Int

    var authOrganization : AuthOrganization?

    var thresholdGeolocation: Int

    var firstInstall: Boolean

    var shouldCheckForAutoLocation: Boolean

    var shouldCheckForPE: Boolean

    var sessionExpired: Boolean

    var fcmToken: String

    var fcmTokenRequireUpdate: Boolean

    var user: User?

    var authMode: String?

    val locale: String

    val timeZone: String

    var email: String?

    var password: String?

    var languageCode: String?

    var deviceIdentifier: String

    var preferredBuilding: Building?

    var preferredBuildingLocation: Location?

    fun reset()

    /**
     * Removes the organization keys only; tokens, user and language stay.
     */
    fun clearOrganizationData()

    /**
     * SharedPreferencesStore never returns null here and ignores a null write.
     */
    var ratingFeedback: RatingFeedback?
}
