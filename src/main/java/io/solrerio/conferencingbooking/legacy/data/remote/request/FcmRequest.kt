package io.solrerio.conferencingbooking.legacy.data.remote.request

import m8.c_2

/**
 * Both fields have no default, so callers must pass each one explicitly, even as null.
 */
data class FcmRequest(
    @c_2("fcm_token")
    val fcmToken: String?,
    @c_2("mac_address")
    val macAddress: String?
)
