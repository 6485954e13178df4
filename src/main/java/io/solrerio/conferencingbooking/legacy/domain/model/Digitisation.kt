/*
 * Holds one parcelable digitisation record; only the coordinate string must be given, and every
 * other field has a default, null for most.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Digitisation(
    val id: Long? = null,
    val enabled: Boolean? = null,
    val digitisationType: String? = null,
    val coordinate: String,
    val fontSize: Int = 0,
    val pointSize: Int = 0,
    val digitisationPoint: String? = null,
    val labelPos: String = ""
) : Parcelable
