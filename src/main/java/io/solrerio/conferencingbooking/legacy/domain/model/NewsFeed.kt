/*
 * Models a news post as it arrives in snake_case JSON, makes it Parcelable so it can be passed
 * between Android components, and converts it into a NewsFeedEntity for local storage. The post's
 * content comes from the server, while viewed is a local read flag that Gson skips as a transient
 * field under its default settings.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity

import kotlinx.parcelize.Parcelize

@Parcelize
data class NewsFeed(
    val id: Long,
    val title: String? = null,
    val description: String? = null,
    @SerializedName("post_type_id")
    val postTypeId: Int? = null,
    @SerializedName("building_id")
    val buildingId: Long? = null,
    @SerializedName("start_date")
    val startDate: String? = null,
    @SerializedName("end_date")
    val endDate: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("created_by")
    val createdBy: String? = null,
    @SerializedName("created_by_name")
    val createdByName: String? = null,
    @SerializedName("modified_at")
    val modifiedAt: String? = null,
    @SerializedName("modified_by")
    val modifiedBy: String? = null,
    @SerializedName("modified_by_name")
    val modifiedByName: String? = null,
    @SerializedName("post_options")
    val postOptions: NewsFeedOptions? = null,
    @SerializedName("post_images")
    val postImages: List<NewsFeedImage>? = null,
    // Local read state; not part of the serialized payload
    @Transient
    var viewed: Boolean = false
) : Parcelable {
    /**
     * Passes each property by position in constructor order, so a field added or reordered in
     * either class must be matched here. Copying viewed keeps the local read state in the stored
     * row.
     */
    fun toNewsFeedEntity(): NewsFeedEntity {
        return NewsFeedEntity(
            id,
            title,
            description,
            postTypeId,
            buildingId,
            startDate,
            endDate,
            createdAt,
            createdBy,
            createdByName,
            modifiedAt,
            modifiedBy,
            modifiedByName,
            postOptions,
            postImages,
            viewed
        )
    }
}
