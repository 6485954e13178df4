/*
 * Pairs an image id with its URL. Gson reads them from the image_id and image_url keys, and the
 * class is Parcelable as part of NewsFeed.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class NewsFeedImage(
    @SerializedName("image_id")
    val imageId: Long,
    @SerializedName("image_url")
    val imageUrl: String
) : Parcelable
