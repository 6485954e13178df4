/*
 * Carries one desk reservation as a Parcelable value that Android components can pass in a Bundle
 * or Intent; only id is required, and every other field defaults to null.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import io.solrerio.domain.model.User
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeskReservation(
    val id: Long,
    val name: String? = null,
    val desk: Desk? = null,
    val displayDateTime: String? = null,
    var startTimeDate: Date? = null,
    var endTimeDate: Date? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val creator: User? = null,
    val canEdit: Boolean? = null,
    val canDelete: Boolean? = null,
    val checkedIn: Boolean? = null,
    val checkinAvailable: Boolean? = null,
    val status: ReservationStatus? = null,
    val maxExtend: Int? = null,
    val hideCreator: Boolean? = null,
    val deskReservationStatus: DeskReservationStatus? = null
) : Parcelable
