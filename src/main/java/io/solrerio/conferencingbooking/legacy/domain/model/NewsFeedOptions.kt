package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import m8.c_2

/**
 * Parcelable, so the alignment value can be passed in Intent extras or Bundles.
 */
@Parcelize
data class NewsFeedOptions(
    @c_2("text_alignment")
    val textAlignment: String
): Parcelable
