/*
 * Implements AppDatabase over a SupportSQLiteOpenHelper: it creates, drops, checks and clears the
 * newsfeed and notification tables, and hands out DAO objects bound to this database.
 * RoomOpenHelper calls into the schema delegate: createAllTables and onCreate for a new file,
 * dropAllTables on a destructive migration, onPreMigrate and onValidateSchema around migrations,
 * and onOpen once the file is usable. The SQL, the expected column sets and the identity hash must
 * all describe the same schema as the entity classes, because any drift fails validation. DAOs are
 * created on first use and then shared.
 */
package io.solrerio.conferencingbooking.legacy.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.feed.data.NewsFeedDao
import app.feed.data.NewsFeedDaoImpl
import app.feed.data.NotificationDao
import app.feed.data.NotificationDaoImpl

class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first access and reused after that, so each DAO exists once for the life of this
   * database object.
   */
  private val _newsFeedDao: Lazy<NewsFeedDao> = lazy {
    NewsFeedDaoImpl(this)
  }

  private val _notificationDao: Lazy<NotificationDao> = lazy {
    NotificationDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves an existing table untouched. The columns declared here must match
        // the map in onValidateSchema exactly; in both tables, id and viewed are the only NOT NULL
        // columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `newsfeed` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `postTypeId` INTEGER, `buildingId` INTEGER, `startDate` TEXT, `endDate` TEXT, `createdAt` TEXT, `createdBy` TEXT, `createdByName` TEXT, `modifiedAt` TEXT, `modifiedBy` TEXT, `modifiedByName` TEXT, `postOptions` TEXT, `postImages` TEXT, `viewed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER NOT NULL, `subject` TEXT, `message` TEXT, `imageUrl` TEXT, `icon` TEXT, `source` TEXT, `metadata` TEXT, `status` TEXT, `createdAt` TEXT, `modifiedAt` TEXT, `tags` TEXT, `viewed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The master table keeps the schema identity hash in one row, which INSERT OR REPLACE
        // overwrites rather than duplicates. This hash must equal the first hash passed to
        // RoomOpenHelper below, which checks the stored row when opening.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6ec3441c8bc6eacd43654b0aa2636a8')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `newsfeed`")
        db.execSQL("DROP TABLE IF EXISTS `notification`")
        // Registered callbacks hear about the destructive migration only after both tables are
        // gone.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        // Runs after the tables exist in a newly created file.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so those callbacks can already use this database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes any FTS sync triggers before migrations run.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the expected layout of each table with what TableInfo.read finds in the file. It
      // stops at the first table that differs and returns both descriptions in the message.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsNewsfeed: HashMap<String, TableInfo.Column> = HashMap(16)
        // The arguments are the name, the SQL type, the NOT NULL flag and the position in the
        // primary key (0 means not part of it), then the default value and the origin. Here id is
        // the only key column, at position 1.
        _columnsNewsfeed.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("postTypeId", TableInfo.Column("postTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("buildingId", TableInfo.Column("buildingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("startDate", TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("endDate", TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("createdBy", TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("createdByName", TableInfo.Column("createdByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("modifiedAt", TableInfo.Column("modifiedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("modifiedBy", TableInfo.Column("modifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("modifiedByName", TableInfo.Column("modifiedByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("postOptions", TableInfo.Column("postOptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("postImages", TableInfo.Column("postImages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsfeed.put("viewed", TableInfo.Column("viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNewsfeed: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesNewsfeed: HashSet<TableInfo.Index> = HashSet(0)
        val _infoNewsfeed: TableInfo = TableInfo("newsfeed", _columnsNewsfeed, _foreignKeysNewsfeed, _indicesNewsfeed)
        val _existingNewsfeed: TableInfo = TableInfo.read(db, "newsfeed")
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails validation for the whole database.
        if (!_infoNewsfeed.equals(_existingNewsfeed)) {
          return RoomOpenHelper.ValidationResult(false, "newsfeed(io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity).\n Expected:\n" + _infoNewsfeed + "\n Found:\n" + _existingNewsfeed)
        }
        val _columnsNotification: HashMap<String, TableInfo.Column> = HashMap(12)
        _columnsNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("subject", TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("message", TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("metadata", TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("modifiedAt", TableInfo.Column("modifiedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("viewed", TableInfo.Column("viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotification: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesNotification: HashSet<TableInfo.Index> = HashSet(0)
        val _infoNotification: TableInfo = TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification)
        val _existingNotification: TableInfo = TableInfo.read(db, "notification")
        if (!_infoNotification.equals(_existingNotification)) {
          return RoomOpenHelper.ValidationResult(false, "notification(io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity).\n Expected:\n" + _infoNotification + "\n Found:\n" + _existingNotification)
        }
        // Reached only when both tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "b6ec3441c8bc6eacd43654b0aa2636a8", "44a0c79277bdc6dc3b10d7a3fdc6da8f")
    // The factory in the configuration picks the SQLite implementation; this method supplies only
    // the context, the name and the callback.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Both tables are observed directly, with no FTS shadow tables or views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "newsfeed", "notification")
  }

  /**
   * Must run off the main thread. The deletes share one transaction, so if either fails, neither
   * table is emptied.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `newsfeed`")
      _db.execSQL("DELETE FROM `notification`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Once the transaction ends, a full WAL checkpoint and VACUUM reclaim the freed space. The
      // cursor is closed at once because only the side effect matters. VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Both DAOs depend on Converters. Because it is a provided converter, an instance must be given
   * to the database builder, or Room rejects the setup.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(NewsFeedDao::class.java, listOf(Converters::class.java))
    _typeConvertersMap.put(NotificationDao::class.java, listOf(Converters::class.java))
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so both the spec set and the migration list are empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily created DAO; repeated calls give the same instance.
   */
  public override fun getNewsFeedDao(): NewsFeedDao = _newsFeedDao.value

  public override fun getNotificationDao(): NotificationDao = _notificationDao.value
}
