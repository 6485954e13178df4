/*
 * Gson-mapped room with its id, name, floor, display background URL and its approvers as a list of
 * users.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class RequestRoomResponse(
    @SerializedName("approvers") val approvers: List<UserResponse>,
    @SerializedName("displayBackgroundUrl") val displayBackgroundUrl: String,
    @SerializedName("floor") val floor: FloorResponse2,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
