/*
 * Parcelable check-in rules, used for both rooms and desks. Every field defaults to null when
 * unset.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckInFeature(
    val enabled: Boolean? = null,
    val secondsBeforeStart: Long? = null,
    val secondsAfterStart: Long? = null,
    val qrCheckinEnabled: Boolean? = null
) : Parcelable
