/*
 * Holds one news feed post as stored locally and turns it into the NewsFeed domain model. Only id
 * is required; every other field is nullable and is passed through as is, with dates kept as
 * unparsed strings. The viewed flag is the one mutable field, so it can change after the entity is
 * built. toNewsFeed reads it at call time.
 */
package io.solrerio.conferencingbooking.legacy.data.local.entity

import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeedImage
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeedOptions

/**
 * The viewed flag defaults to false, so an entity built without that argument counts as unseen
 * until code sets the flag.
 */
data class NewsFeedEntity(
    val id: Long,
    val title: String?,
    val description: String?,
    val postTypeId: Int?,
    val buildingId: Long?,
    val startDate: String?,
    val endDate: String?,
    val createdAt: String?,
    val createdBy: String?,
    val createdByName: String?,
    val modifiedAt: String?,
    val modifiedBy: String?,
    val modifiedByName: String?,
    val postOptions: NewsFeedOptions?,
    val postImages: List<NewsFeedImage>?,
    var viewed: Boolean = false,
) {

    /**
     * Copies each of the sixteen properties by name into NewsFeed, with no defaults or null
     * checks. A null title or empty image list reaches the domain model unchanged, and viewed
     * carries whatever value it holds at this moment.
     */
    fun toNewsFeed(): NewsFeed {
        return NewsFeed(
            id = id,
            title = title,
            description = description,
            postTypeId = postTypeId,
            buildingId = buildingId,
            startDate = startDate,
            endDate = endDate,
            createdAt = createdAt,
            createdBy = createdBy,
            createdByName = createdByName,
            modifiedAt = modifiedAt,
            modifiedBy = modifiedBy,
            modifiedByName = modifiedByName,
            postOptions = postOptions,
            postImages = postImages,
            viewed = viewed,
        )
    }

    /**
     * Prints every property, including nested options and the image list, so full post text ends
     * up in any log that prints this entity.
     */
    override fun toString(): String {
        return "NewsFeedEntity(id=$id, title=$title, description=$description, postTypeId=$postTypeId, buildingId=$buildingId, startDate=$startDate, endDate=$endDate, createdAt=$createdAt, createdBy=$createdBy, createdByName=$createdByName, modifiedAt=$modifiedAt, modifiedBy=$modifiedBy, modifiedByName=$modifiedByName, postOptions=$postOptions, postImages=$postImages, viewed=$viewed)"
    }
}
