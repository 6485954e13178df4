/*
 * Parcelable pair of an optional email address and a mutable, nullable status.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LinkedCalendar(
    val emailAddress: String? = null,
    var status: String? = null
) : Parcelable
