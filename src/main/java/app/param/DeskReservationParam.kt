/*
 * Optional from, to and timezone strings with paging that defaults to page 1 and size 10.
 */
package app.param

data class DeskReservationParam(
    val from: String? = null,
    val to: String? = null,
    val timezone: String? = null,
    val page: Int = 1,
    val size: Int = 10
)
