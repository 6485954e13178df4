/*
 * Models a notification that can be parsed from JSON, passed as a Parcelable, and converted into a
 * NotificationEntity for local storage. Only id is required; the other fields default to null, or
 * false for viewed. Status and viewed are mutable, so their values can be changed on an existing
 * instance. The nested MetaType enum lists the metadata kinds, each with its string form.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class Notification(
    val id: Long,
    val subject: String? = null,
    val message: String? = null,
    val imageUrl: String? = null,
    val icon: String? = null,
    val source: String? = null,
    val metadata: NotificationMetadata? = null,
    var status: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("modified_at")
    val modifiedAt: String? = null,
    val tags: List<String>? = null,
    @Transient
    var viewed: Boolean = false
) : Parcelable {
    /**
     * Passes every field by position, including the locally tracked viewed flag, so the argument
     * order must match the parameter order of the NotificationEntity constructor.
     */
    fun toNotificationEntity(): NotificationEntity =
        NotificationEntity(
            id,
            subject,
            message,
            imageUrl,
            icon,
            source,
            metadata,
            status,
            createdAt,
            modifiedAt,
            tags,
            viewed
        )

    /**
     * NEWSFEED_UPDATE maps to "newsfeed", which differs from the pattern of its constant name, so
     * matching a string to a constant must compare it against value rather than name.
     */
    enum class MetaType(val value: String) {
        VISITOR_CHECK_IN("visitor-check-in"),
        DELIVERY_ARRIVED("delivery-arrived"),
        ROOM_AUTO_RELEASE("room-auto-release"),
        DESK_AUTO_RELEASE("desk-auto-release"),
        ROOM_NEAR_END_EXTEND("room-near-end-extend"),
        DESK_NEAR_END_EXTEND("desk-near-end-extend"),
        ROOM_NEAR_END_NO_EXTEND("room-near-end-no-extend"),
        DESK_NEAR_END_NO_EXTEND("desk-near-end-no-extend"),
        NEWSFEED_UPDATE("newsfeed"),
    }
}
