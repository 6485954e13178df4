/*
 * Declares the Room database that holds the news feed and notification tables at schema version 1.
 * Converters is applied for columns that are not plain values, and there is one DAO accessor for
 * each table.
 */
package io.solrerio.conferencingbooking.legacy.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.feed.data.NewsFeedDao
import app.feed.data.NotificationDao
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity

@Database(entities = [NewsFeedEntity::class, NotificationEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getNewsFeedDao(): NewsFeedDao

    abstract fun getNotificationDao(): NotificationDao
}
