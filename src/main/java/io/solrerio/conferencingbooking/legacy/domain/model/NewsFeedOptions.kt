/*
 * Carries the news feed text alignment, read from the JSON key "text_alignment" and passed between
 * components as a Parcelable.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class NewsFeedOptions(
    @SerializedName("text_alignment")
    val textAlignment: String
): Parcelable
