/*
 * Parcelable result carrying a success flag plus an optional message and Reservation, both
 * defaulting to null.
 */
package io.solrerio.conferencingbooking.legacy.ui.navigation.contract

import android.os.Parcelable
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import kotlinx.parcelize.Parcelize

@Parcelize
data class FindSpaceDetailResult(
    val success: Boolean,
    val message: String? = null,
    val reservation: Reservation? = null
) : Parcelable
