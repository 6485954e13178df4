package io.solrerio.conferencingbooking.legacy.data.remote.request

import m8.c_2

/**
 * Its single field has no default, so a password is always required.
 */
data class ResetExpPassRequest(
        @c_2("newpass")
        var newPassword: String
)
