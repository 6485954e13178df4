/*
 * Implements PreferenceStore over two backends: flags, numbers, tokens, organization fields and
 * building coordinates go into the injected SharedPreferences, while language, email, password,
 * user, preferred building and device identifier go through Hawk. No value is cached in the
 * object; each getter reads storage afresh and each setter writes at once with apply().
 * Hawk-backed getters catch any exception, log it and fall back to null or an empty string. Values
 * spread over several keys (token set, organization, location, rating) are rebuilt on read, and
 * most of their setters ignore null, so clearing needs reset() or clearOrganizationData().
 */
package io.solrerio.domain.model.preferences

import android.content.SharedPreferences
import android.location.Location
import booking2.AuthToken
import com.orhanobut.hawk.Hawk
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.getDouble
import io.solrerio.core.extensions.putDouble
import io.solrerio.domain.model.AuthOrganization
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.RatingFeedback
import io.solrerio.domain.model.User

class SharedPreferencesStore(private val mPref: SharedPreferences) : PreferenceStore {

    override var thresholdGeolocation: Int
        get() = mPref.getInt("thresholdGeolocation", 0)
        set(value) {
            mPref.edit().putInt("thresholdGeolocation", value).apply()
        }

    /**
     * Defaults to true, so a fresh install reports itself as first install until something writes
     * false.
     */
    override var firstInstall: Boolean
        get() = mPref.getBoolean("first_install", true)
        set(value) {
            mPref.edit().putBoolean("first_install", value).apply()
        }

    override var shouldCheckForPE: Boolean
        get() = mPref.getBoolean("should_check_for_pe", true)
        set(value) {
            mPref.edit().putBoolean("should_check_for_pe", value).apply()
        }

    override var shouldCheckForAutoLocation: Boolean
        get() = mPref.getBoolean("should_check_for_autolocation", true)
        set(value) {
            mPref.edit().putBoolean("should_check_for_autolocation", value).apply()
        }

    override var sessionExpired: Boolean
        get() = mPref.getBoolean("session_expired", false)
        set(value) {
            mPref.edit().putBoolean("session_expired", value).apply()
        }

    override var fcmToken: String
        get() {
            // getString is nullable in the Android signature; the elvis keeps this property
            // non-null, giving "" when unset.
            return mPref.getString("fcm_token", "") ?: ""
        }
        set(value) {
            val editor: SharedPreferences.Editor = mPref.edit()
            editor.putString("fcm_token", value)
            editor.apply()
        }

    /**
     * Defaults to true, so the push token counts as needing an update until a write of false.
     */
    override var fcmTokenRequireUpdate: Boolean
        get() {
            return mPref.getBoolean("fcm_token_req_update", true)
        }
        set(value) {
            val editor: SharedPreferences.Editor = mPref.edit()
            editor.putBoolean("fcm_token_req_update", value)
            editor.apply()
        }

    /**
     * Returns 200 when nothing has been stored.
     */
    override var maintenanceCode: Int
        get() = mPref.getInt("maintenance_code", 200)
        set(value) {
            mPref.edit().putInt("maintenance_code", value).apply()
        }

    fun isJapan(): Boolean {
        // Reads languageCode from Hawk on each call; a null or failed read gives false.
        return this.languageCode == "ja"
    }

    fun isKorea(): Boolean {
        return this.languageCode == "ko"
    }

    override var languageCode: String?
        get() {
            try {
                // Hawk.get is generic, so the stored value is cast to String? here; a value of
                // another type throws, is logged and yields null.
                return Hawk.get(PreferenceStore.PreferenceKeys.LANGUAGE_CODE)
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
                return null
            }
        }
        set(value) {
            Hawk.put(PreferenceStore.PreferenceKeys.LANGUAGE_CODE, value)
        }

    /**
     * Falls back to "en" both when no language was stored and when the Hawk read failed.
     */
    override val locale: String
        get() = languageCode ?: "en"

    /**
     * Walks user, preferred floor, building, configuration; any null link, or a failed user read,
     * gives "UTC".
     */
    override val timeZone: String
        get() = user?.preferredFloor?.building?.buildingConfiguration?.timeZone ?: "UTC"

    /**
     * Writing null makes SharedPreferences drop the key, so the getter then returns "default"
     * again.
     */
    override var authMode: String?
        get() = mPref.getString("key_auth_mode", "default")
        set(value) = mPref.edit().putString("key_auth_mode", value).apply()

    override var email: String?
        get() {
            try {
                return Hawk.get(PreferenceStore.PreferenceKeys.KEY_EMAIL)
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
                return null
            }
        }
        set(value) {
            Hawk.put(PreferenceStore.PreferenceKeys.KEY_EMAIL, value)
        }

    override var password: String?
        get() {
            try {
                return Hawk.get(PreferenceStore.PreferenceKeys.KEY_PASSWORD)
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
                return null
            }
        }
        set(value) {
            Hawk.put(PreferenceStore.PreferenceKeys.KEY_PASSWORD, value)
        }

    override var user: User?
        get() {
            try {
                return Hawk.get(PreferenceStore.PreferenceKeys.USER)
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
                return null
            }
        }
        set(value) {
            Hawk.put(PreferenceStore.PreferenceKeys.USER, value)
        }

    /**
     * Clears only sign-in state (auth mode, user, tokens, auto-location flag); organization,
     * language, email, password, device identifier and preferred building are kept.
     */
    override fun reset() {
        authMode = "default"
        user = null
        // The token setter ignores null, so the keys are overwritten with empty strings and zero
        // expiries instead; the getter then sees an empty access token and returns null.
        authToken = AuthToken("", "", 0, "", 0, "", 0)
        shouldCheckForAutoLocation = true
    }

    override var preferredBuilding: Building?
        get() {
            try {
                // Stored under BUILDING_CONFIGURATION, which this store uses for the whole
                // Building object.
                return Hawk.get(PreferenceStore.PreferenceKeys.BUILDING_CONFIGURATION)
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
                return null
            }
        }
        set(value) {
            Hawk.put(PreferenceStore.PreferenceKeys.BUILDING_CONFIGURATION, value)
        }

    override var preferredBuildingLocation: Location?
        get() {
            var location: Location? = null
            // Both coordinates must be non-zero: latitude 35.6 with longitude 0.0 reads as null,
            // as does a location that was never written.
            if (mPref.getDouble(
                    PreferenceStore.PreferenceKeys.PREFERRED_BUILDING_LAT,
                    0.0
                ) != 0.0 && mPref.getDouble(
                    PreferenceStore.PreferenceKeys.PREFERRED_BUILDING_LONG,
                    0.0
                ) != 0.0
            ) {
                // The provider string only labels the rebuilt Location.
                location = Location("preferred_building")
                location.latitude =
                    mPref.getDouble(PreferenceStore.PreferenceKeys.PREFERRED_BUILDING_LAT, 0.0)
                location.longitude =
                    mPref.getDouble(PreferenceStore.PreferenceKeys.PREFERRED_BUILDING_LONG, 0.0)
            }
            return location
        }
        set(value) {
            // A null write leaves the stored coordinates in place; nothing here removes them.
            if (value != null) {
                val editor = mPref.edit()
                editor.putDouble(PreferenceStore.PreferenceKeys.PREFERRED_BUILDING_LAT, value.latitude)
                editor.putDouble(
                    PreferenceStore.PreferenceKeys.PREFERRED_BUILDING_LONG,
                    value.longitude
                )
                editor.apply()
            }
        }

    override var authOrganization: AuthOrganization?
        get() {
            // An organization id of 0 marks no organization; since the setter stores a null id as
            // 0L, an organization written without an id reads back as null.
            return if (mPref.getLong(PreferenceStore.PreferenceKeys.ORGS_ID, 0) == 0L) {
                null
            } else AuthOrganization(
                mPref.getLong(PreferenceStore.PreferenceKeys.ORGS_ID, 0L),
                mPref.getBoolean(PreferenceStore.PreferenceKeys.ORGS_SHOW_OFFICE_SSO, false),
                mPref.getBoolean(PreferenceStore.PreferenceKeys.ORGS_SHOW_GOOGLE_SSO, false),
                mPref.getString(PreferenceStore.PreferenceKeys.ORGS_LOGO_URL, ""),
                mPref.getString(PreferenceStore.PreferenceKeys.ORGS_NAME, ""),
                null
            )
        }
        set(value) {
            // Null is ignored, so the previous organization stays stored; clearOrganizationData()
            // is the way to remove it.
            value?.run {
                mPref.edit().run {
                    putLong(PreferenceStore.PreferenceKeys.ORGS_ID, id ?: 0L)
                    putBoolean(PreferenceStore.PreferenceKeys.ORGS_SHOW_OFFICE_SSO, showOfficeSso ?: false)
                    putBoolean(PreferenceStore.PreferenceKeys.ORGS_SHOW_GOOGLE_SSO, showGoogleSso ?: false)
                    putString(PreferenceStore.PreferenceKeys.ORGS_LOGO_URL, logoUrl)
                    putString(PreferenceStore.PreferenceKeys.ORGS_NAME, organizationName)
                }.apply()
            }
        }

    override var deviceIdentifier: String
        get() {
            try {
                // Gives "" both when no identifier was stored and when the read throws.
                return Hawk.get(PreferenceStore.PreferenceKeys.DEVICE_IDENTIFIER) ?: ""
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
                return ""
            }
        }
        set(value) {
            Hawk.put(PreferenceStore.PreferenceKeys.DEVICE_IDENTIFIER, value)
        }

    override var ratingFeedback: RatingFeedback?
        get() {
            // Always builds an object, with both flags false when nothing has been stored.
            return RatingFeedback(
                mPref.getBoolean(PreferenceStore.PreferenceKeys.IS_REMIND_TO_SUBMIT, false),
                mPref.getBoolean(PreferenceStore.PreferenceKeys.IS_RATING_SUBMITTED, false)
            )
        }
        set(value) {
            value?.run {
                mPref.edit().run {
                    putBoolean(PreferenceStore.PreferenceKeys.IS_REMIND_TO_SUBMIT, isRemindToSubmit)
                    putBoolean(PreferenceStore.PreferenceKeys.IS_RATING_SUBMITTED, isRatingSubmitted)
                }.apply()
            }
        }


    override var authToken: AuthToken?
        get() {
            // Missing strings become "" and missing expiries 0; e.g. access "a", refresh "r", CSRF
            // "" gives null, while an empty cookie token alone still returns the set.
            return AuthToken(
                mPref.getString(PreferenceStore.PreferenceKeys.COOKIE_TOKEN, "").orEmpty(),
                mPref.getString(PreferenceStore.PreferenceKeys.ACCESS_TOKEN, "").orEmpty(),
                mPref.getLong(PreferenceStore.PreferenceKeys.ACCESS_TOKEN_EXP, 0L),
                mPref.getString(PreferenceStore.PreferenceKeys.REFRESH_TOKEN, "").orEmpty(),
                mPref.getLong(PreferenceStore.PreferenceKeys.REFRESH_TOKEN_EXP, 0L),
                mPref.getString(PreferenceStore.PreferenceKeys.CSRF_TOKEN, "").orEmpty(),
                mPref.getLong(PreferenceStore.PreferenceKeys.CSRF_TOKEN_EXP, 0L)
            ).let {
                // A token set missing any of access, refresh or CSRF token counts as absent
                if (it.accessToken.isEmpty() || it.refreshToken.isEmpty() || it.csrfToken.isEmpty()) {
                    null
                } else {
                    it
                }
            }
        }
        set(value) {
            // All seven keys are written in one editor and committed by a single apply().
            value?.run {
                mPref.edit().run {
                    putString(PreferenceStore.PreferenceKeys.COOKIE_TOKEN, cookieToken)
                    putString(PreferenceStore.PreferenceKeys.ACCESS_TOKEN, accessToken)
                    putLong(PreferenceStore.PreferenceKeys.ACCESS_TOKEN_EXP, AppUtils.orZero(accessTokenExp))
                    putString(PreferenceStore.PreferenceKeys.REFRESH_TOKEN, refreshToken)
                    putLong(PreferenceStore.PreferenceKeys.REFRESH_TOKEN_EXP, AppUtils.orZero(refreshTokenExp))
                    putString(PreferenceStore.PreferenceKeys.CSRF_TOKEN, csrfToken)
                    putLong(PreferenceStore.PreferenceKeys.CSRF_TOKEN_EXP, AppUtils.orZero(csrfTokenExp))
                }.apply()
            }
        }

    /**
     * After this, authOrganization reads null because ORGS_ID falls back to 0; the five removals
     * are committed together by one apply().
     */
    override fun clearOrganizationData() {
        mPref.edit().run {
            remove(PreferenceStore.PreferenceKeys.ORGS_ID)
            remove(PreferenceStore.PreferenceKeys.ORGS_SHOW_OFFICE_SSO)
            remove(PreferenceStore.PreferenceKeys.ORGS_SHOW_GOOGLE_SSO)
            remove(PreferenceStore.PreferenceKeys.ORGS_LOGO_URL)
            remove(PreferenceStore.PreferenceKeys.ORGS_NAME)
        }.apply()
    }
}
