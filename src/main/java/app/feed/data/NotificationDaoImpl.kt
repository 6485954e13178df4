/*
 * Stores and reads notification rows in the `notification` SQLite table through Room, turning each
 * NotificationEntity into a 12-column row and back. Writes go through two statement adapters and a
 * shared delete statement, each run inside a database transaction that CoroutinesRoom executes.
 * Reads map each cursor row back to an entity in the same column order. Metadata is converted with
 * the Gson held by the lazily fetched Converters, tags with its tag JSON functions, and the viewed
 * flag as 1 or 0. The one-shot read releases its query right away, while the observing read keeps
 * its query for as long as the flow's callable lives.
 */
package app.feed.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.reflect.TypeToken
import io.solrerio.conferencingbooking.legacy.data.local.Converters
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.conferencingbooking.legacy.domain.model.NotificationMetadata
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type
import java.util.concurrent.Callable

/**
 * Every member works against the single database passed in; the adapters, the shared statement and
 * the cached converters are built once per instance and reused by each call.
 */
public class NotificationDaoImpl(
    private val database: RoomDatabase
) : NotificationDao {
    /**
     * insert(list) runs this adapter once per element; because of OR REPLACE, an entity whose id
     * already exists makes SQLite delete that row and write this one in its place.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<NotificationEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `notification` (`id`,`subject`,`message`,`imageUrl`,`icon`,`source`,`metadata`,`status`,`createdAt`,`modifiedAt`,`tags`,`viewed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        // Placeholder indexes are 1-based and must follow the column list in createQuery exactly;
        // each nullable text column gets bindNull, not a string, so it reads back as NULL.
        override fun bind(statement: SupportSQLiteStatement, entity: NotificationEntity) {
            statement.bindLong(1, entity.id)
            if (entity.subject == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.subject)
            }
            if (entity.message == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.message)
            }
            if (entity.imageUrl == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.imageUrl)
            }
            if (entity.icon == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.icon)
            }
            if (entity.source == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, entity.source)
            }
            val _converters: Converters = __converters
            val _metadata: NotificationMetadata? = entity.metadata
            // Missing metadata is stored as an empty string, never as NULL
            val _tmp: String
            if (_metadata != null) {
                // The TypeToken gives Gson the declared NotificationMetadata type to serialize
                // against, the same type the read path parses with.
                val _type: Type = object : TypeToken<NotificationMetadata>() {}.type
                // The elvis keeps column 7 non-null even if toJson were to yield null, so this
                // column is always bound as text.
                _tmp = _converters.gson.toJson(_metadata, _type) ?: ""
            } else {
                _tmp = ""
            }
            statement.bindString(7, _tmp)
            if (entity.status == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, entity.status!!)
            }
            if (entity.createdAt == null) {
                statement.bindNull(9)
            } else {
                statement.bindString(9, entity.createdAt)
            }
            if (entity.modifiedAt == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, entity.modifiedAt)
            }
            // Tags go through the converter only when present, so null tags become NULL in column
            // 11, unlike metadata, which becomes an empty string.
            val _tmp_1: String? = entity.tags?.let { __converters.toNotificationTagJson(it) }
            if (_tmp_1 == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmp_1)
            }
            // SQLite has no boolean type, so viewed is stored as an integer: true as 1, false as
            // 0.
            val _tmp_2: Int = if (entity.viewed) 1 else 0
            statement.bindLong(12, _tmp_2.toLong())
        }
    }

    /**
     * Binds the same 12 values as the insertion adapter, then binds the id again as the 13th value
     * for the WHERE clause; handle(entity) runs it for one entity.
     */
    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<NotificationEntity>(database)
            {
        // OR REPLACE, as the DAO's @Update declares: a row that conflicts is replaced.
        override fun createQuery(): String =
            "UPDATE OR REPLACE `notification` SET `id` = ?,`subject` = ?,`message` = ?,`imageUrl` = ?,`icon` = ?,`source` = ?,`metadata` = ?,`status` = ?,`createdAt` = ?,`modifiedAt` = ?,`tags` = ?,`viewed` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: NotificationEntity) {
            // Column 1 sets id to the same value that placeholder 13 matches, so the matched row
            // keeps its key.
            statement.bindLong(1, entity.id)
            if (entity.subject == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.subject)
            }
            if (entity.message == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.message)
            }
            if (entity.imageUrl == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.imageUrl)
            }
            if (entity.icon == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.icon)
            }
            if (entity.source == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, entity.source)
            }
            val _converters: Converters = __converters
            val _metadata: NotificationMetadata? = entity.metadata
            // Missing metadata is stored as an empty string, never as NULL
            val _tmp: String
            if (_metadata != null) {
                val _type: Type = object : TypeToken<NotificationMetadata>() {}.type
                _tmp = _converters.gson.toJson(_metadata, _type) ?: ""
            } else {
                _tmp = ""
            }
            statement.bindString(7, _tmp)
            if (entity.status == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, entity.status!!)
            }
            if (entity.createdAt == null) {
                statement.bindNull(9)
            } else {
                statement.bindString(9, entity.createdAt)
            }
            if (entity.modifiedAt == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, entity.modifiedAt)
            }
            val _tmp_1: String? = entity.tags?.let { __converters.toNotificationTagJson(it) }
            if (_tmp_1 == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, _tmp_1)
            }
            val _tmp_2: Int = if (entity.viewed) 1 else 0
            statement.bindLong(12, _tmp_2.toLong())
            // The WHERE id comes from the entity itself, so an entity whose id has no row changes
            // nothing.
            statement.bindLong(13, entity.id)
        }
    }

    /**
     * A reusable DELETE with no parameters; each acquire must be paired with a release so the
     * compiled statement can be handed out again.
     */
    private val deleteAllStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM notification"
    }

    /**
     * Cache for the Converters instance; it is only written under the lock in __converters.
     */
    private var convertersInstance: Converters? = null

    /**
     * Looks up the Converters registered with the database on first use and caches it. The
     * synchronized block keeps two threads from both fetching and writing the cache. The !! throws
     * if the database returns no converter of that class.
     */
    private val __converters: Converters
        get() {
            synchronized(this)  {
                var _tmp: Converters? = convertersInstance
                if (_tmp == null) {
                    _tmp = database.getTypeConverter(Converters::class.java)
                    convertersInstance = _tmp
                }
                return _tmp!!
            }
        }

    override suspend fun insert(entity: NotificationEntity): Unit = CoroutinesRoom.execute(database,
            true, object : Callable<Unit> {
        override fun call() {
            // The steps run as begin, mark successful, end; if the work throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the work back.
            database.beginTransaction()
            try {
                updateAdapter.handle(entity)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    })

    override suspend fun insertAll(list: List<NotificationEntity>): Unit =
            CoroutinesRoom.execute(database, true, object : Callable<Unit> {
        override fun call() {
            database.beginTransaction()
            try {
                // All elements are written in this one transaction, so a failure on any element
                // also undoes those written before it; an empty list writes nothing.
                insertionAdapter.insert(list)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    })

    override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(database, true, object :
            Callable<Unit> {
        override fun call() {
            // The shared statement is acquired before the transaction and released in finally
            // after endTransaction, so it goes back to the pool even when the delete throws.
            val _stmt: SupportSQLiteStatement = deleteAllStatement.acquire()
            database.beginTransaction()
            try {
                // Removes every row in the table; on an empty table it changes nothing.
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                deleteAllStatement.release(_stmt)
            }
        }
    })

    /**
     * Reads the whole table once as a suspend call. The cursor mapping below is repeated in
     * observeAll, so a column change must be made in both.
     */
    override suspend fun getAll(): List<NotificationEntity> {
        // createdAt is text, so DESC compares strings: "9" ranks above "10". Rows with NULL
        // createdAt come last because SQLite ranks NULL below any text.
        val _sql: String = "SELECT * FROM notification ORDER BY createdAt DESC"
        // The query has 0 bind arguments; this pooled statement is released in the finally below
        // once the cursor has been read.
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object :
                Callable<List<NotificationEntity>> {
            override fun call(): List<NotificationEntity> {
                val _cursor: Cursor = query(database, _statement, false, null)
                try {
                    // Column indexes are looked up by name once per cursor, not once per row; a
                    // missing column throws before any row is read.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfSubject: Int = getColumnIndexOrThrow(_cursor, "subject")
                    val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_cursor, "message")
                    val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
                    val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_cursor, "icon")
                    val _cursorIndexOfSource: Int = getColumnIndexOrThrow(_cursor, "source")
                    val _cursorIndexOfMetadata: Int = getColumnIndexOrThrow(_cursor, "metadata")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
                    val _cursorIndexOfModifiedAt: Int = getColumnIndexOrThrow(_cursor, "modifiedAt")
                    val _cursorIndexOfTags: Int = getColumnIndexOrThrow(_cursor, "tags")
                    val _cursorIndexOfViewed: Int = getColumnIndexOrThrow(_cursor, "viewed")
                    // Sized to the cursor's row count so the list does not grow while it fills; an
                    // empty table gives an empty list, not null.
                    val _result: MutableList<NotificationEntity> = ArrayList<NotificationEntity>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: NotificationEntity
                        val _tmpId: Long
                        // id is read without a null check, since both write paths always bind it
                        // as a long.
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpSubject: String?
                        if (_cursor.isNull(_cursorIndexOfSubject)) {
                            _tmpSubject = null
                        } else {
                            _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
                        }
                        val _tmpMessage: String?
                        if (_cursor.isNull(_cursorIndexOfMessage)) {
                            _tmpMessage = null
                        } else {
                            _tmpMessage = _cursor.getString(_cursorIndexOfMessage)
                        }
                        val _tmpImageUrl: String?
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                        }
                        val _tmpIcon: String?
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon)
                        }
                        val _tmpSource: String?
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null
                        } else {
                            _tmpSource = _cursor.getString(_cursorIndexOfSource)
                        }
                        val _tmpMetadata: NotificationMetadata?
                        val _tmp: String?
                        if (_cursor.isNull(_cursorIndexOfMetadata)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMetadata)
                        }
                        // A NULL column gives null metadata. Any stored text, including the empty
                        // string written for absent metadata, is handed to Gson with the same
                        // TypeToken type used when writing.
                        if (_tmp == null) {
                            _tmpMetadata = null
                        } else {
                            val _converters: Converters = __converters
                            val _type: Type = object : TypeToken<NotificationMetadata>() {}.type
                            _tmpMetadata = _converters.gson.fromJson<NotificationMetadata>(_tmp, _type)
                        }
                        val _tmpStatus: String?
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                        }
                        val _tmpCreatedAt: String?
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmpCreatedAt = null
                        } else {
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
                        }
                        val _tmpModifiedAt: String?
                        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                            _tmpModifiedAt = null
                        } else {
                            _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt)
                        }
                        val _tmp_1: String?
                        if (_cursor.isNull(_cursorIndexOfTags)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfTags)
                        }
                        // NULL tags stay null; stored text is parsed by the converter's
                        // fromNotificationTagJson, the reverse of toNotificationTagJson on the
                        // write side.
                        val _tmpTags = _tmp_1?.let { __converters.fromNotificationTagJson(it) }
                        val _tmpViewed: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfViewed)
                        // Any non-zero value counts as viewed, so a stored 2 reads as true and
                        // only 0 reads as false.
                        _tmpViewed = _tmp_2 != 0
                        // The constructor arguments are positional, so their order must match the
                        // entity's parameter order.
                        _item =
                                NotificationEntity(_tmpId,_tmpSubject,_tmpMessage,_tmpImageUrl,_tmpIcon,_tmpSource,_tmpMetadata,_tmpStatus,_tmpCreatedAt,_tmpModifiedAt,_tmpTags,_tmpViewed)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Both cursor and statement are freed in finally, so they are released even
                    // when a column read or a JSON parse throws.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Returns a cold flow: collecting it runs the query, and Room runs it again each time the
     * notification table is invalidated, emitting a fresh sorted list each time.
     */
    override fun observeAll(): Flow<List<NotificationEntity>> {
        val _sql: String = "SELECT * FROM notification ORDER BY createdAt DESC"
        // Acquired once and reused by every rerun of call(), so unlike getAll it cannot be
        // released after each read.
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        // Room watches the tables named in this array for invalidation; the false flag means each
        // run is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(database, false, arrayOf("notification"), object :
                Callable<List<NotificationEntity>> {
            override fun call(): List<NotificationEntity> {
                val _cursor: Cursor = query(database, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfSubject: Int = getColumnIndexOrThrow(_cursor, "subject")
                    val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_cursor, "message")
                    val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
                    val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_cursor, "icon")
                    val _cursorIndexOfSource: Int = getColumnIndexOrThrow(_cursor, "source")
                    val _cursorIndexOfMetadata: Int = getColumnIndexOrThrow(_cursor, "metadata")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
                    val _cursorIndexOfModifiedAt: Int = getColumnIndexOrThrow(_cursor, "modifiedAt")
                    val _cursorIndexOfTags: Int = getColumnIndexOrThrow(_cursor, "tags")
                    val _cursorIndexOfViewed: Int = getColumnIndexOrThrow(_cursor, "viewed")
                    // Each emission builds a new list, so collectors never see an earlier list
                    // change under them.
                    val _result: MutableList<NotificationEntity> = ArrayList<NotificationEntity>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: NotificationEntity
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpSubject: String?
                        if (_cursor.isNull(_cursorIndexOfSubject)) {
                            _tmpSubject = null
                        } else {
                            _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
                        }
                        val _tmpMessage: String?
                        if (_cursor.isNull(_cursorIndexOfMessage)) {
                            _tmpMessage = null
                        } else {
                            _tmpMessage = _cursor.getString(_cursorIndexOfMessage)
                        }
                        val _tmpImageUrl: String?
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                        }
                        val _tmpIcon: String?
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon)
                        }
                        val _tmpSource: String?
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null
                        } else {
                            _tmpSource = _cursor.getString(_cursorIndexOfSource)
                        }
                        val _tmpMetadata: NotificationMetadata?
                        val _tmp: String?
                        if (_cursor.isNull(_cursorIndexOfMetadata)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfMetadata)
                        }
                        if (_tmp == null) {
                            _tmpMetadata = null
                        } else {
                            val _converters: Converters = __converters
                            val _type: Type = object : TypeToken<NotificationMetadata>() {}.type
                            // Parsed with the same Gson and TypeToken as in getAll, so both reads
                            // give equal metadata for the same stored text.
                            _tmpMetadata = _converters.gson.fromJson<NotificationMetadata>(_tmp, _type)
                        }
                        val _tmpStatus: String?
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                        }
                        val _tmpCreatedAt: String?
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmpCreatedAt = null
                        } else {
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
                        }
                        val _tmpModifiedAt: String?
                        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                            _tmpModifiedAt = null
                        } else {
                            _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt)
                        }
                        val _tmp_1: String?
                        if (_cursor.isNull(_cursorIndexOfTags)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfTags)
                        }
                        val _tmpTags = _tmp_1?.let { __converters.fromNotificationTagJson(it) }
                        val _tmpViewed: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfViewed)
                        _tmpViewed = _tmp_2 != 0
                        _item =
                                NotificationEntity(_tmpId,_tmpSubject,_tmpMessage,_tmpImageUrl,_tmpIcon,_tmpSource,_tmpMetadata,_tmpStatus,_tmpCreatedAt,_tmpModifiedAt,_tmpTags,_tmpViewed)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Only the cursor is closed after each run; the statement has to outlive the
                    // run for the next emission.
                    _cursor.close()
                }
            }

            // Releases the shared query statement when the callable object is garbage collected,
            // after which no further run of call() can use it.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Hands the database and the given ids to NotificationPruneCallable and runs it as a write
     * call through CoroutinesRoom; the work itself is done inside that callable.
     */
    override suspend fun deleteNotIn(ids: List<Long>): Unit =
            CoroutinesRoom.execute(database, true, NotificationPruneCallable(database, ids))
}
