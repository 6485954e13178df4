/*
 * Converts the list and object fields of the feed and notification entities to and from JSON text,
 * so that Room can store them in TEXT columns. It uses a Gson instance passed in from outside.
 * Each to/from pair uses the same TypeToken, so a stored value reads back in the same shape.
 */
package io.solrerio.conferencingbooking.legacy.data.local

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeedImage
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeedOptions
import io.solrerio.conferencingbooking.legacy.domain.model.NotificationMetadata

@ProvidedTypeConverter
internal class Converters(
    gsonConverter: Gson,
) {
    val gson: Gson = gsonConverter

    @TypeConverter
    fun toNewsFeedImageJson(newsfeedimages: List<NewsFeedImage>) =
        gson.toJson(newsfeedimages, object : TypeToken<ArrayList<NewsFeedImage>>() {}.type) ?: "[]"

    /**
     * A null or empty column reads back as an empty list, because Gson returns null for such
     * input.
     */
    @TypeConverter
    fun fromNewsFeedImageJson(newsfeedimages: String?): List<NewsFeedImage> =
        gson.fromJson(newsfeedimages, object : TypeToken<ArrayList<NewsFeedImage>>() {}.type) ?: emptyList()


    /**
     * A null options object is stored as an empty string, which fromNewsFeedOptionsJson reads back
     * as null through Gson.
     */
    @TypeConverter
    fun toNewsFeedOptionsJson(options: NewsFeedOptions?) =
        options?.let { gson.toJson(it, object : TypeToken<NewsFeedOptions>() {}.type) }.orEmpty()


    @TypeConverter
    fun fromNewsFeedOptionsJson(options: String): NewsFeedOptions? =
        gson.fromJson(options, object : TypeToken<NewsFeedOptions>() {}.type)

    @TypeConverter
    fun toNotificationMetadataJson(metadata: NotificationMetadata?) =
        metadata?.let { gson.toJson(it, object : TypeToken<NotificationMetadata>() {}.type) }.orEmpty()

    /**
     * An empty string, as written for null metadata, reads back as null.
     */
    @TypeConverter
    fun fromNotificationMetadataJson(metadata: String): NotificationMetadata? =
        gson.fromJson(metadata, object : TypeToken<NotificationMetadata>() {}.type)

    @TypeConverter
    fun toNotificationTagJson(notificationTags: List<String>) =
        gson.toJson(notificationTags, object : TypeToken<ArrayList<String>>() {}.type) ?: "[]"


    @TypeConverter
    fun fromNotificationTagJson(notificationTags: String?): List<String>? =
        gson.fromJson(notificationTags, object : TypeToken<ArrayList<String>>() {}.type) ?: emptyList()
}
