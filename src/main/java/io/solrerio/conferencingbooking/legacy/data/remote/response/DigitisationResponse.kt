/*
 * Holds digitisation settings from the server: an on/off flag, type, coordinate and point strings,
 * font and point sizes, and a label position.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Only enabled has no default, so Kotlin callers must pass it; the sizes and labelPos are
 * non-null.
 */
data class DigitisationResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("digitisationType")
    val digitisationType: String? = null,

    @SerializedName("coordinate")
    val coordinate: String? = null,

    @SerializedName("fontSize")
    val fontSize: Int = 0,

    @SerializedName("pointSize")
    val pointSize: Int = 0,

    @SerializedName("digitisationPoint")
    val digitisationPoint: String? = null,

    @SerializedName("labelPos")
    val labelPos: String = "",

)
