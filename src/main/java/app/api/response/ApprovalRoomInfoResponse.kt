/*
 * Gson-mapped record of who approved or rejected a room request, and the request's status; every
 * field is nullable.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class ApprovalRoomInfoResponse(
    @SerializedName("approvedByEmail") val approvedByEmail: String?,
    @SerializedName("approvedByName") val approvedByName: String?,
    @SerializedName("rejectedByEmail") val rejectedByEmail: String?,
    @SerializedName("rejectedByName") val rejectedByName: String?,
    @SerializedName("requestStatus") val requestStatus: String?
)
