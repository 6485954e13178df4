/*
 * Open base that tags a start date with a ReservationType; each subclass fixes the tag and
 * overrides startDate.
 */
package io.solrerio.conferencingbooking.legacy.domain.model.homeReservation

import io.solrerio.conferencingbooking.legacy.domain.model.ReservationType

open class BaseReservation(
    val type: ReservationType,
    open val startDate: String
)
