/*
 * Room data from the remote API, nesting floor, digitisation and current or next meeting
 * responses.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

/**
 * Only id and name must be given; omitted fields default to null, false or zero.
 */
data class RoomResponse(
    val id: Long,
    val name: String,
    val displayBackgroundUrl: String? = null,
    val digitisation: DigitisationResponse? = null,
    val floor: FloorResponse? = null,
    val note: String? = null,
    val active: Boolean = false,
    val mapped: Boolean = false,
    val capacity: Int = 0,
    val amenities: List<String>? = null,
    val zone: String? = null,
    val currentAvailability: String? = null,
    val currentOrNextMeeting: List<MeetingResponse>? = null,
    val bookableStatus: String? = null,
)
