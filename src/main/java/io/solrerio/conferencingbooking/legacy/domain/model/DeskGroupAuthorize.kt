/*
 * Pairs an id and an authorize flag with an optional DeskGroup, and is Parcelable like it.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeskGroupAuthorize
    (
    val id: Long,
    val authorize: Boolean,
    val cluster: DeskGroup? = null,
) : Parcelable
