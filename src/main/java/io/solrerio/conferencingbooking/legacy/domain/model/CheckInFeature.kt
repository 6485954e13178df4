/*
 * Holds check-in settings as a Parcelable value; every field is nullable and defaults to null, so
 * any setting may be absent.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckInFeature(
    val enabled: Boolean? = null,
    val secondsBeforeStart: Long? = null,
    val secondsAfterStart: Long? = null,
    val qrCheckinEnabled: Boolean? = null
) : Parcelable
