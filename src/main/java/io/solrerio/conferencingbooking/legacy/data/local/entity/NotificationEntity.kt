/*
 * Holds one notification as stored locally and maps it field by field into the Notification domain
 * model. Only id is non-null. Both status and viewed are mutable, so the mapped copy reflects
 * their values at conversion time.
 */
package io.solrerio.conferencingbooking.legacy.data.local.entity

import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.legacy.domain.model.NotificationMetadata

/**
 * viewed defaults to false when not supplied. The status value is not checked here, and tags may
 * be null rather than empty.
 */
data class NotificationEntity(
    val id: Long,
    val subject: String?,
    val message: String?,
    val imageUrl: String?,
    val icon: String?,
    val source: String?,
    val metadata: NotificationMetadata?,
    var status: String?,
    val createdAt: String?,
    val modifiedAt: String?,
    val tags: List<String>?,
    var viewed: Boolean = false,
) {

    /**
     * Builds Notification from all twelve properties by name, with no defaults, filtering or null
     * handling.
     */
    fun toNotification(): Notification {
        return Notification(
            id = id,
            subject = subject,
            message = message,
            imageUrl = imageUrl,
            icon = icon,
            source = source,
            metadata = metadata,
            status = status,
            createdAt = createdAt,
            modifiedAt = modifiedAt,
            tags = tags,
            viewed = viewed,
        )
    }

    /**
     * Prints every property, including metadata and tags, in declaration order.
     */
    override fun toString(): String {
        return "NotificationEntity(id=$id, subject=$subject, message=$message, imageUrl=$imageUrl, icon=$icon, source=$source, metadata=$metadata, status=$status, createdAt=$createdAt, modifiedAt=$modifiedAt, tags=$tags, viewed=$viewed)"
    }
}
