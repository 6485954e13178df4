/*
 * Holds an error body parsed from JSON, where the nested object arrives under the key error and
 * lands in errorRes.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

open class ErrorResponse(
    val status: String,
    val code: Int,
    val message: String,
    var errorNumber: Int? = null,
    val statusCode: Int? = null,
    val uptime: Long? = null,
    @SerializedName("error")
    val errorRes: ErrorRes? = null
)
