/*
 * Optional from, to and timezone strings, like the desk reservation filter but without paging.
 */
package app.param

data class ReservationCountParam (
    val from: String? = null,
    val to: String? = null,
    val timezone: String? = null
)
