/*
 * Parcelable holder for an optional guest list, where null means none supplied.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attendee(val guests: List<Guest>? = null): Parcelable
