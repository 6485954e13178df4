/*
 * Holds one room approval request as Gson decodes it from JSON, with each property bound to the
 * key in its SerializedName annotation. The requester, the approver and the rejecter each appear
 * twice, as a nested user object and as a separate numeric id.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Times and statuses stay raw strings, so callers must parse or compare them. The nested user and
 * room objects are nullable, while the id fields are plain Int.
 */
data class ApprovalRoomResponse(
    @SerializedName("approvedBy")
    val approvedBy: UserResponse?,
    @SerializedName("approvedById")
    val approvedById: Int,
    @SerializedName("approvedTime")
    val approvedTime: String?,
    @SerializedName("endTime")
    val endTime: String?,
    @SerializedName("eventId")
    val eventId: Int,
    @SerializedName("eventStatus")
    val eventStatus: String?,
    @SerializedName("expiredTime")
    val expiredTime: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("rejectedBy")
    val rejectedBy: UserResponse?,
    @SerializedName("rejectedById")
    val rejectedById: Int,
    @SerializedName("rejectedByRequestor")
    val rejectedByRequestor: Boolean,
    @SerializedName("rejectedReason")
    val rejectedReason: String?,
    @SerializedName("rejectedTime")
    val rejectedTime: String?,
    @SerializedName("requestStatus")
    val requestStatus: String?,
    @SerializedName("requestedBy")
    val requestedBy: UserResponse?,
    @SerializedName("requestedById")
    val requestedById: Int,
    @SerializedName("requestedTime")
    val requestedTime: String?,
    @SerializedName("room")
    val room: RequestRoomResponse?,
    @SerializedName("spaceId")
    val spaceId: Int,
    @SerializedName("startTime")
    val startTime: String?
)
