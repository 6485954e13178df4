/*
 * Parcelable immutable record of one digitisation entry.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Only coordinate has no default, so every caller must supply it.
 */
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
): Parcelable
