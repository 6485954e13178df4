/*
 * Holds a response's status, code and message plus four integer identifiers read from upper-case
 * JSON keys; every field may be null.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

data class QrDecodeResponse(
    val status: String?,
    val code: Int?,
    val message: String?,
    val aclass: String?,
    @SerializedName("FID")
    val fid: Int?,
    @SerializedName("BID")
    val bid: Int?,
    @SerializedName("SID")
    val sid: Int?,
    @SerializedName("DID")
    val did: Int?,
)
