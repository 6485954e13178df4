/*
 * Holds the status, code and message of an API error.
 */
package app.resources

class ApiError (
    val status: String,
    val code: Int,
    val message: String,
    var errorNumber: Int? = null,
    val statusCode: Int? = null,
    val uptime: Long? = null)
