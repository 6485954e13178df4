/*
 * Gson maps the snake_case keys via @SerializedName; every field is nullable with a null default,
 * so missing keys yield null.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import com.google.gson.annotations.SerializedName

data class AppVersion(
    @SerializedName("latest_version") val latestVersion: String? = null,
    @SerializedName("is_mandatory_update") val isMandatoryUpdate: Boolean? = null,
    @SerializedName("threshold_geolocation") val thresholdGeolocation: Int? = null
)
