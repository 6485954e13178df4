/*
 * Parcelable pairing of an email address with a mutable status.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LinkedCalendar(
    val emailAddress: String? = null,
    var status: String? = null
) : Parcelable
