/*
 * Room-generated implementation of AdaptiveDB, holding one table, collections, at schema version
 * 5. createOpenHelper builds the create, validate and open callbacks that RoomOpenHelper runs when
 * the database file is opened. The DAO is created lazily and shared. clearAllTables empties the
 * table and then compacts the file.
 */
package com.alrenix.sdk.adaptive.db;

import android.content.Context;

import app.adaptive.collection.AdaptiveCollectionDao;
import app.adaptive.collection.AdaptiveCollectionDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;

public final class AdaptiveDB_Impl extends AdaptiveDB {

    /**
     * Volatile so that the double-checked locking in analyticsDao publishes a fully built DAO to
     * other threads.
     */
    public volatile AdaptiveCollectionDaoImpl collectionDaoImpl;

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The 5 is the schema version. The first hash string must match the value that
        // createAllTables stores in room_master_table; RoomOpenHelper compares the two to detect a
        // schema change.
        final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                androidx.sqlite.db.SupportSQLiteDatabase _db = db;
                // uid is an autoincrementing primary key. The other three columns are NOT NULL, so
                // inserts must supply them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `collections` (`uid` INTEGER PRIMARY KEY "
                        + "AUTOINCREMENT NOT NULL, `collection_json` TEXT NOT NULL, "
                        + "`is_uploaded` INTEGER NOT NULL, `collection_time` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // Row id 42 stores the identity hash that RoomOpenHelper reads back on later
                // opens. INSERT OR REPLACE keeps it to a single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42,"
                        + " '64cd2b06180ad337a25f48e71bf3a131')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                androidx.sqlite.db.SupportSQLiteDatabase _db = db;
                // Only collections is dropped here. room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `collections`");
                if (AdaptiveDB_Impl.this.mCallbacks != null) {
                    int _size = AdaptiveDB_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        Objects.requireNonNull(AdaptiveDB_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                if (AdaptiveDB_Impl.this.mCallbacks != null) {
                    int _size = AdaptiveDB_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        Objects.requireNonNull(AdaptiveDB_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The opened database is stored and invalidation tracking is started before any
                // registered callback's onOpen runs.
                AdaptiveDB_Impl.this.mDatabase = db;
                AdaptiveDB_Impl.this.internalInitInvalidationTracker(db);
                if (AdaptiveDB_Impl.this.mCallbacks != null) {
                    int _size = AdaptiveDB_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        AdaptiveDB_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Room removes FTS sync triggers before a migration, so that a migration cannot
                // leave stale triggers behind.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Builds the expected schema. The Column arguments are name, type, notNull,
                // primary-key position (1 only for uid), default value, and created-from. These
                // must match the CREATE TABLE statement above.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCollections =
                        new HashMap<>(4);
                _columnsCollections.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1,
                        null, 1));
                _columnsCollections.put("collection_json", new androidx.room.util.TableInfo.Column("collection_json",
                        "TEXT", true, 0, null, 1));
                _columnsCollections.put("is_uploaded", new androidx.room.util.TableInfo.Column("is_uploaded",
                        "INTEGER", true, 0, null, 1));
                _columnsCollections.put("collection_time", new androidx.room.util.TableInfo.Column("collection_time",
                        "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCollections =
                        new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesCollections =
                    new HashSet<>(0);
                final androidx.room.util.TableInfo _infoCollections =
                        new androidx.room.util.TableInfo("collections", _columnsCollections, _foreignKeysCollections,
                                _indicesCollections);
                // Reads the live schema of the file, to compare it with the expected one.
                final androidx.room.util.TableInfo _existingCollections = androidx.room.util.TableInfo.read(db, "collections");
                // Any difference returns a failed result carrying both the expected and the found
                // schema text, and RoomOpenHelper reports that as an error on open.
                if (!_infoCollections.equals(_existingCollections)) {
                    return new RoomOpenHelper.ValidationResult(false, "collections(com.alrenix.sdk.adaptive.db.AdaptiveCollectionEntity).\n"
                            + " Expected:\n" + _infoCollections + "\n"
                            + " Found:\n" + _existingCollections);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "64cd2b06180ad337a25f48e71bf3a131", "34f5a67c0210dc4356f9a06798055028");
        final Context context = config.context;
        final String name = config.name;
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration configuration = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(context, name, callback, false, false);
        // The factory supplied in the Room configuration creates the actual SQLite helper that
        // wraps the callback.
        final androidx.sqlite.db.SupportSQLiteOpenHelper sqliteOpenHelper = config.sqliteOpenHelperFactory.create(configuration);
        return sqliteOpenHelper;
    }

    @Override
    public androidx.room.InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only collections is observed for changes. There are no shadow tables or views.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "collections");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO needs no type converters.
        _typeConvertersMap.put(AdaptiveCollectionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so schema changes need explicit migrations.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    /** Empties the collections table, as Room generates it for this database. */
    @Override
    public void clearAllTables() {
        // Called on the main thread, this throws, because the delete and the VACUUM below are
        // blocking.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `collections`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the delete into the main file before it is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite does not allow VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AdaptiveCollectionDao analyticsDao() {
        // Lock-free fast path once the DAO exists. The synchronized block re-checks, so concurrent
        // first callers still share one instance.
        if (this.collectionDaoImpl != null) {
            return this.collectionDaoImpl;
        } else {
            synchronized(this) {
                if (this.collectionDaoImpl == null) {
                    this.collectionDaoImpl = new AdaptiveCollectionDaoImpl((AdaptiveDB)this);
                }
                return this.collectionDaoImpl;
            }
        }
    }
}
