/*
 * Holds an error body's code, title, message and time, each nullable.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

data class ErrorRes(
    val code: String?,
    val title: String?,
    val message: String?,
    val time: String?,
)
