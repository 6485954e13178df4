/*
 * Implements the news-feed DAO directly on Room's statement and cursor API, mapping each post to a
 * 16-column newsfeed row and back. Writes go through three helpers built once in init: an
 * insert-or-ignore adapter, an update-or-abort adapter keyed by id, and a shared delete statement.
 * Each suspend write method runs its helper inside a database transaction. Reads open a cursor,
 * look up column indexes once, and rebuild one entity per row, turning stored JSON back into
 * options and images and 0/1 back into viewed. Binders and readers share one converters instance,
 * fetched lazily on first use.
 */
package app.feed.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.reflect.TypeToken
import io.solrerio.conferencingbooking.legacy.data.local.Converters
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeedImage
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeedOptions
import kotlinx.coroutines.flow.Flow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.lang.reflect.Type
import java.util.concurrent.Callable

/**
 * Every adapter, statement and query built here is tied to the one database passed in, and each
 * suspend method hands its work to CoroutinesRoom so it runs on Room's dispatchers rather than
 * inline on the caller.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class NewsFeedDaoImpl(
  private val __db: RoomDatabase,
) : NewsFeedDao {
  /**
   * Holds the compiled INSERT OR IGNORE; insert(list) binds and executes that one statement once
   * per entity instead of recompiling it for each post.
   */
  private val __insertionAdapterOfNewsFeedEntity: EntityInsertionAdapter<NewsFeedEntity>

  /**
   * Holds the compiled UPDATE OR ABORT; handle(entity) binds all 17 arguments and executes it, so
   * an entity whose id matches no row changes nothing.
   */
  private val __updateAdapterOfNewsFeedEntity: EntityDeletionOrUpdateAdapter<NewsFeedEntity>

  /**
   * Looked up from the database's registered type converters on the first bind or read, not at
   * construction, so building the DAO does not need the converters to be available yet.
   */
  private val __converters: Converters by lazy {
      __db.getTypeConverter(Converters::class.java) as Converters
  }

  /**
   * Cached DELETE statement; acquire and release must be paired so the compiled statement can be
   * handed out again on the next call.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  /**
   * The three helpers have to be assigned here, before any DAO method runs, because every method
   * reads them; their SQL text is only compiled when a statement is first acquired.
   */
  init {
    this.__insertionAdapterOfNewsFeedEntity = object : EntityInsertionAdapter<NewsFeedEntity>(__db) {
      // On a primary-key or other constraint conflict, such as an id that is already stored, the
      // row is skipped without error and the existing row is left unchanged. The column order here
      // fixes positions 1 to 16 that bind must follow.
      override fun createQuery(): String = "INSERT OR IGNORE INTO `newsfeed` (`id`,`title`,`description`,`postTypeId`,`buildingId`,`startDate`,`endDate`,`createdAt`,`createdBy`,`createdByName`,`modifiedAt`,`modifiedBy`,`modifiedByName`,`postOptions`,`postImages`,`viewed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Position n must hold the n-th column in the list above; adding or reordering a column
      // means changing the SQL and this method together. Each nullable field is bound as SQL NULL
      // when null rather than as text.
      override fun bind(statement: SupportSQLiteStatement, entity: NewsFeedEntity) {
        // The id is non-null and always bound, so every inserted row carries the caller's key.
        statement.bindLong(1, entity.id)
        if (entity.title == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.title)
        }
        if (entity.description == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.description)
        }
        if (entity.postTypeId == null) {
          statement.bindNull(4)
        } else {
          // Widened to Long because the statement only binds integers as longs; observeUnviewed
          // and getAll read it back with getInt.
          statement.bindLong(4, entity.postTypeId.toLong())
        }
        if (entity.buildingId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.buildingId)
        }
        if (entity.startDate == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.startDate)
        }
        if (entity.endDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.endDate)
        }
        if (entity.createdAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.createdAt)
        }
        if (entity.createdBy == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.createdBy)
        }
        if (entity.createdByName == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.createdByName)
        }
        if (entity.modifiedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, entity.modifiedAt)
        }
        if (entity.modifiedBy == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, entity.modifiedBy)
        }
        if (entity.modifiedByName == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.modifiedByName)
        }
        // Options always go in as the converters' JSON string and never as NULL, unlike images
        // below.
        val _tmp: String = __converters.toNewsFeedOptionsJson(entity.postOptions)
        statement.bindString(14, _tmp)
        // A null image list stays NULL in the column; otherwise the converters turn the list into
        // one JSON string.
        val _tmp_1: String? = entity.postImages?.let { __converters.toNewsFeedImageJson(it) }
        if (_tmp_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmp_1)
        }
        // Stored as an integer, so true becomes 1 and false becomes 0; this 0 is what the viewed =
        // 0 filter in observeUnviewed matches.
        val _tmp_2: Int = if (entity.viewed) 1 else 0
        statement.bindLong(16, _tmp_2.toLong())
      }
    }
    this.__updateAdapterOfNewsFeedEntity = object : EntityDeletionOrUpdateAdapter<NewsFeedEntity>(__db) {
      // The id appears twice: as the first SET value and again in the WHERE clause. Both receive
      // the same entity id, so the key never changes. On a constraint violation the statement
      // aborts and throws.
      override fun createQuery(): String = "UPDATE OR ABORT `newsfeed` SET `id` = ?,`title` = ?,`description` = ?,`postTypeId` = ?,`buildingId` = ?,`startDate` = ?,`endDate` = ?,`createdAt` = ?,`createdBy` = ?,`createdByName` = ?,`modifiedAt` = ?,`modifiedBy` = ?,`modifiedByName` = ?,`postOptions` = ?,`postImages` = ?,`viewed` = ? WHERE `id` = ?"

      // Positions 1 to 16 are bound exactly as in the insert adapter; any change to one binder has
      // to be mirrored in the other.
      override fun bind(statement: SupportSQLiteStatement, entity: NewsFeedEntity) {
        statement.bindLong(1, entity.id)
        if (entity.title == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.title)
        }
        if (entity.description == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.description)
        }
        if (entity.postTypeId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.postTypeId.toLong())
        }
        if (entity.buildingId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.buildingId)
        }
        if (entity.startDate == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.startDate)
        }
        if (entity.endDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.endDate)
        }
        if (entity.createdAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.createdAt)
        }
        if (entity.createdBy == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.createdBy)
        }
        if (entity.createdByName == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.createdByName)
        }
        if (entity.modifiedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, entity.modifiedAt)
        }
        if (entity.modifiedBy == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, entity.modifiedBy)
        }
        if (entity.modifiedByName == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.modifiedByName)
        }
        val _tmp: String = __converters.toNewsFeedOptionsJson(entity.postOptions)
        statement.bindString(14, _tmp)
        val _tmp_1: String? = entity.postImages?.let { __converters.toNewsFeedImageJson(it) }
        if (_tmp_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmp_1)
        }
        val _tmp_2: Int = if (entity.viewed) 1 else 0
        statement.bindLong(16, _tmp_2.toLong())
        // Position 17 fills the WHERE clause, selecting the row to overwrite by the entity's own
        // id.
        statement.bindLong(17, entity.id)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM newsfeed"
        return _query
      }
    }
  }

  /**
   * Runs the update adapter, so it overwrites the stored row with the same id and adds nothing
   * when no row has that id. If handle throws, for example on an ABORT conflict,
   * setTransactionSuccessful is skipped and endTransaction rolls the change back.
   */
  override suspend fun insert(entity: NewsFeedEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfNewsFeedEntity.handle(entity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns a stream that emits the current unviewed posts when collected and a fresh list each
   * time Room reports a change to the newsfeed table.
   */
  override fun observeUnviewed(): Flow<List<NewsFeedEntity>> {
    val _sql: String = "SELECT * FROM newsfeed WHERE viewed = 0"
    // Takes a pooled query object with zero bind arguments, since the SQL has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The table list tells Room's invalidation tracker which table triggers a re-query; false
    // means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("newsfeed"), object :
        Callable<List<NewsFeedEntity>> {
      override fun call(): List<NewsFeedEntity> {
        // A new cursor is opened on every re-run, while the same query object is reused for all of
        // them.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Indexes are resolved by name once per query instead of once per row; a missing column
          // throws here before any row is read.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfPostTypeId: Int = getColumnIndexOrThrow(_cursor, "postTypeId")
          val _cursorIndexOfBuildingId: Int = getColumnIndexOrThrow(_cursor, "buildingId")
          val _cursorIndexOfStartDate: Int = getColumnIndexOrThrow(_cursor, "startDate")
          val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "createdBy")
          val _cursorIndexOfCreatedByName: Int = getColumnIndexOrThrow(_cursor, "createdByName")
          val _cursorIndexOfModifiedAt: Int = getColumnIndexOrThrow(_cursor, "modifiedAt")
          val _cursorIndexOfModifiedBy: Int = getColumnIndexOrThrow(_cursor, "modifiedBy")
          val _cursorIndexOfModifiedByName: Int = getColumnIndexOrThrow(_cursor, "modifiedByName")
          val _cursorIndexOfPostOptions: Int = getColumnIndexOrThrow(_cursor, "postOptions")
          val _cursorIndexOfPostImages: Int = getColumnIndexOrThrow(_cursor, "postImages")
          val _cursorIndexOfViewed: Int = getColumnIndexOrThrow(_cursor, "viewed")
          // Presized to the row count so adding every row does not force the list to grow.
          val _result: MutableList<NewsFeedEntity> = ArrayList<NewsFeedEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NewsFeedEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            // Checking isNull first keeps a NULL post type as null instead of whatever number
            // getInt would return for it; the same holds for buildingId.
            val _tmpPostTypeId: Int?
            if (_cursor.isNull(_cursorIndexOfPostTypeId)) {
              _tmpPostTypeId = null
            } else {
              _tmpPostTypeId = _cursor.getInt(_cursorIndexOfPostTypeId)
            }
            val _tmpBuildingId: Long?
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _tmpBuildingId = null
            } else {
              _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId)
            }
            val _tmpStartDate: String?
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate)
            }
            val _tmpEndDate: String?
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate)
            }
            val _tmpCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            }
            val _tmpCreatedBy: String?
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpCreatedBy = null
            } else {
              _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy)
            }
            val _tmpCreatedByName: String?
            if (_cursor.isNull(_cursorIndexOfCreatedByName)) {
              _tmpCreatedByName = null
            } else {
              _tmpCreatedByName = _cursor.getString(_cursorIndexOfCreatedByName)
            }
            val _tmpModifiedAt: String?
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null
            } else {
              _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt)
            }
            val _tmpModifiedBy: String?
            if (_cursor.isNull(_cursorIndexOfModifiedBy)) {
              _tmpModifiedBy = null
            } else {
              _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy)
            }
            val _tmpModifiedByName: String?
            if (_cursor.isNull(_cursorIndexOfModifiedByName)) {
              _tmpModifiedByName = null
            } else {
              _tmpModifiedByName = _cursor.getString(_cursorIndexOfModifiedByName)
            }
            val _tmpPostOptions: NewsFeedOptions?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfPostOptions)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPostOptions)
            }
            // A NULL column yields null options; otherwise the text is parsed with the converters'
            // Gson using a type token for NewsFeedOptions.
            val _tmp_1: NewsFeedOptions? = _tmp?.let {
              val _type: Type = object : TypeToken<NewsFeedOptions>() {}.getType()
              __converters.gson.fromJson<NewsFeedOptions>(it, _type)
            }
            _tmpPostOptions = _tmp_1
            val _tmpPostImages: List<NewsFeedImage>?
            val _tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfPostImages)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPostImages)
            }
            // Images are decoded by the converters only when the column holds text; NULL stays a
            // null list.
            _tmpPostImages = _tmp_2?.let { __converters.fromNewsFeedImageJson(it) }
            val _tmpViewed: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfViewed)
            // Any non-zero value counts as viewed: 1 gives true, 0 gives false, and 2 would also
            // give true.
            _tmpViewed = _tmp_3 != 0
            // Arguments are positional and must follow the entity constructor's parameter order,
            // which matches the column order above.
            _item = NewsFeedEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpPostTypeId,_tmpBuildingId,_tmpStartDate,_tmpEndDate,_tmpCreatedAt,_tmpCreatedBy,_tmpCreatedByName,_tmpModifiedAt,_tmpModifiedBy,_tmpModifiedByName,_tmpPostOptions,_tmpPostImages,_tmpViewed)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closed even when a row fails to convert, so a bad JSON value does not leave the cursor
          // open.
          _cursor.close()
        }
      }

      // The query object is shared by every re-run of the stream, so it cannot be released after
      // one run; it is returned to the pool only when this callable is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Unlike observeUnviewed, returns a one-time snapshot of every post, viewed or not.
   */
  override suspend fun getAll(): List<NewsFeedEntity> {
    val _sql: String = "SELECT * FROM newsfeed"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The cancellation signal lets cancelling the calling coroutine cancel the running query as
    // well.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object :
        Callable<List<NewsFeedEntity>> {
      override fun call(): List<NewsFeedEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // The row mapping below repeats observeUnviewed's exactly; both must be changed together
          // so the two reads build identical entities.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfPostTypeId: Int = getColumnIndexOrThrow(_cursor, "postTypeId")
          val _cursorIndexOfBuildingId: Int = getColumnIndexOrThrow(_cursor, "buildingId")
          val _cursorIndexOfStartDate: Int = getColumnIndexOrThrow(_cursor, "startDate")
          val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
          val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "createdBy")
          val _cursorIndexOfCreatedByName: Int = getColumnIndexOrThrow(_cursor, "createdByName")
          val _cursorIndexOfModifiedAt: Int = getColumnIndexOrThrow(_cursor, "modifiedAt")
          val _cursorIndexOfModifiedBy: Int = getColumnIndexOrThrow(_cursor, "modifiedBy")
          val _cursorIndexOfModifiedByName: Int = getColumnIndexOrThrow(_cursor, "modifiedByName")
          val _cursorIndexOfPostOptions: Int = getColumnIndexOrThrow(_cursor, "postOptions")
          val _cursorIndexOfPostImages: Int = getColumnIndexOrThrow(_cursor, "postImages")
          val _cursorIndexOfViewed: Int = getColumnIndexOrThrow(_cursor, "viewed")
          val _result: MutableList<NewsFeedEntity> = ArrayList<NewsFeedEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: NewsFeedEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpPostTypeId: Int?
            if (_cursor.isNull(_cursorIndexOfPostTypeId)) {
              _tmpPostTypeId = null
            } else {
              _tmpPostTypeId = _cursor.getInt(_cursorIndexOfPostTypeId)
            }
            val _tmpBuildingId: Long?
            if (_cursor.isNull(_cursorIndexOfBuildingId)) {
              _tmpBuildingId = null
            } else {
              _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId)
            }
            val _tmpStartDate: String?
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate)
            }
            val _tmpEndDate: String?
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate)
            }
            val _tmpCreatedAt: String?
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
            }
            val _tmpCreatedBy: String?
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpCreatedBy = null
            } else {
              _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy)
            }
            val _tmpCreatedByName: String?
            if (_cursor.isNull(_cursorIndexOfCreatedByName)) {
              _tmpCreatedByName = null
            } else {
              _tmpCreatedByName = _cursor.getString(_cursorIndexOfCreatedByName)
            }
            val _tmpModifiedAt: String?
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null
            } else {
              _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt)
            }
            val _tmpModifiedBy: String?
            if (_cursor.isNull(_cursorIndexOfModifiedBy)) {
              _tmpModifiedBy = null
            } else {
              _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy)
            }
            val _tmpModifiedByName: String?
            if (_cursor.isNull(_cursorIndexOfModifiedByName)) {
              _tmpModifiedByName = null
            } else {
              _tmpModifiedByName = _cursor.getString(_cursorIndexOfModifiedByName)
            }
            val _tmpPostOptions: NewsFeedOptions?
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfPostOptions)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPostOptions)
            }
            val _tmp_1: NewsFeedOptions? = _tmp?.let {
              val _type: Type = object : TypeToken<NewsFeedOptions>() {}.getType()
              __converters.gson.fromJson<NewsFeedOptions>(it, _type)
            }
            _tmpPostOptions = _tmp_1
            val _tmpPostImages: List<NewsFeedImage>?
            val _tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfPostImages)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPostImages)
            }
            _tmpPostImages = _tmp_2?.let { __converters.fromNewsFeedImageJson(it) }
            val _tmpViewed: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfViewed)
            _tmpViewed = _tmp_3 != 0
            _item = NewsFeedEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpPostTypeId,_tmpBuildingId,_tmpStartDate,_tmpEndDate,_tmpCreatedAt,_tmpCreatedBy,_tmpCreatedByName,_tmpModifiedAt,_tmpModifiedBy,_tmpModifiedByName,_tmpPostOptions,_tmpPostImages,_tmpViewed)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released right after the single run, because this query object serves only this one
          // read.
          _statement.release()
        }
      }
    })
  }

  /**
   * All posts go in inside one transaction: an exception on any post rolls the whole batch back,
   * while ignored conflicts throw nothing and leave the other posts inserted. An empty list
   * commits an empty transaction.
   */
  override suspend fun insertAll(posts: List<NewsFeedEntity>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfNewsFeedEntity.insert(posts)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit>
      {
    override fun call() {
      // Acquired before the transaction starts and released in the finally block after it ends, so
      // the cached statement is returned even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      __db.beginTransaction()
      try {
        // Removes every row; the affected-row count it returns is not used.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })
}
