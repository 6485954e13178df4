/*
 * Models calendar reservations as two closed shapes, whole-day and time-bounded, with shared
 * fields on the sealed base so callers read room, id, date, titles and status flags without
 * checking the subtype. An exhaustive when must cover both AllDay and Single.
 */
package app.calendar.items

import io.solrerio.core.customview.calendarorganization.util.TimeSpan
import java.time.Duration
import java.time.LocalDate

sealed class ReservationItem {

    abstract val date: LocalDate

    abstract val reservationId: Long

    abstract val title: String

    abstract val shortTitle: String

    abstract val createdByMe: Boolean

    abstract val waitingForApproval: Boolean

    abstract val roomId: Long

    data class AllDay(
        override val roomId: Long,
        override val reservationId: Long,
        override val createdByMe: Boolean,
        override val waitingForApproval: Boolean,
        override val date: LocalDate,
        override val title: String,
        override val shortTitle: String
    ) : ReservationItem()

    data class Single(
        override val roomId: Long,
        override val reservationId: Long,
        override val createdByMe: Boolean,
        override val waitingForApproval: Boolean,
        override val date: LocalDate,
        override val title: String,
        override val shortTitle: String,
        val subTitle: String? = null,
        val timeSpan: TimeSpan,
        val upperText: String? = null,
        val lowerText: String? = null,
        val backgroundColor: Int,
    ) : ReservationItem() {
        /**
         * Computed once at construction from timeSpan, so copy with a new timeSpan gives a
         * matching duration; it stays out of equals.
         */
        val duration: Duration = timeSpan.duration
    }
}
