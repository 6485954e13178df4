/*
 * Holds the new password, which Gson writes under the JSON key "newpass".
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

import com.google.gson.annotations.SerializedName

data class ResetExpPassRequest(
        @SerializedName("newpass")
        var newPassword: String
)
