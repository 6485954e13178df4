package io.solrerio.conferencingbooking.legacy.domain.model

import m8.c_2

/**
 * Every field defaults to null, so callers must treat null as unknown.
 */
data class AppVersion(
    @c_2("latest_version") val latestVersion: String? = null,
    @c_2("is_mandatory_update") val isMandatoryUpdate: Boolean? = null,
    @c_2("threshold_geolocation") val thresholdGeolocation: Int? = null
)
