/*
 * Seven actions offered on a reservation, from edit through check-in to more.
 */
package io.solrerio.domain.enumType

enum class ReservationActionType {
    EDIT,
    VIEW_DETAIL,
    VIEW_LOCATION,
    END,
    EXTEND,
    CHECK_IN,
    MORE
}
