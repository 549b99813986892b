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

import o1.p_2;

import sa.e_2;

/**
 * Builds the collections table, checks its schema and hands out a single
 * AdaptiveCollectionDaoImpl.
 */
public final class AdaptiveDB_Impl extends AdaptiveDB {

    /**
     * Volatile so the double-checked lazy creation in analyticsDao publishes a fully built
     * instance.
     */
    public volatile AdaptiveCollectionDaoImpl collectionDaoImpl;

    @Override
    public t1.c_2 e(o1.c_2 config) {
        final p_2 callback = new p_2(config, new p_2.a_2(5) {
            @Override
            public void a(t1.b_2 db) {
                u1.c_2 _db = (u1.c_2) db;
                // Must match the column layout in g() exactly, or opening fails schema validation.
                _db.L("CREATE TABLE IF NOT EXISTS `collections` (`uid` INTEGER PRIMARY KEY "
                        + "AUTOINCREMENT NOT NULL, `collection_json` TEXT NOT NULL, "
                        + "`is_uploaded` INTEGER NOT NULL, `collection_time` INTEGER NOT NULL)");
                _db.L("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // This hash must equal the first hash string passed at the end of the p_2
                // constructor.
                _db.L("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42,"
                        + " '64cd2b06180ad337a25f48e71bf3a131')");
            }

            @Override
            public void b(t1.b_2 db) {
                u1.c_2 _db = (u1.c_2) db;
                // Destructive: every stored collection is lost when this path runs.
                _db.L("DROP TABLE IF EXISTS `collections`");
                if (AdaptiveDB_Impl.this.f != null) {
                    int _size = AdaptiveDB_Impl.this.f.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        Objects.requireNonNull(AdaptiveDB_Impl.this.f.get(_i));
                    }
                }
            }

            @Override
            public void c(t1.b_2 db) {
                if (AdaptiveDB_Impl.this.f != null) {
                    int _size = AdaptiveDB_Impl.this.f.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        Objects.requireNonNull(AdaptiveDB_Impl.this.f.get(_i));
                    }
                }
            }

            @Override
            public void d(t1.b_2 db) {
                // The database is stored before m and the callbacks run, so code they reach sees
                // the open handle.
                AdaptiveDB_Impl.this.a = db;
                AdaptiveDB_Impl.this.m(db);
                if (AdaptiveDB_Impl.this.f != null) {
                    int _size = AdaptiveDB_Impl.this.f.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        // Callbacks run in list order, each with the same handle.
                        AdaptiveDB_Impl.this.f.get(_i).a(db);
                    }
                }
            }

            @Override
            public void e() {
            }

            @Override
            public void f(t1.b_2 db) {
                q1.a_2.a(db);
            }

            // Compares the live collections table with the expected one. Any difference in column,
            // type, nullability or key yields false together with both descriptions.
            @Override
            public p_2.b_2 g(t1.b_2 db) {
                final HashMap<String, q1.b_2.a_2> _columnsCollections =
                        new HashMap<>(4);
                // uid is the only column with a nonzero fourth argument, in line with it being the
                // sole primary key.
                _columnsCollections.put("uid", new q1.b_2.a_2("uid", "INTEGER", true, 1,
                        null, 1));
                _columnsCollections.put("collection_json", new q1.b_2.a_2("collection_json",
                        "TEXT", true, 0, null, 1));
                _columnsCollections.put("is_uploaded", new q1.b_2.a_2("is_uploaded",
                        "INTEGER", true, 0, null, 1));
                _columnsCollections.put("collection_time", new q1.b_2.a_2("collection_time",
                        "INTEGER", true, 0, null, 1));
                // The table has no foreign keys or indices. Adding either means updating both a()
                // and these sets.
                final HashSet<q1.b_2.b_3> _foreignKeysCollections =
                        new HashSet<>(0);
                final HashSet<q1.b_2.d> _indicesCollections =
                    new HashSet<>(0);
                final q1.b_2 _infoCollections =
                        new q1.b_2("collections", _columnsCollections, _foreignKeysCollections,
                                _indicesCollections);
                final q1.b_2 _existingCollections = q1.b_2.a(db, "collections");
                if (!_infoCollections.equals(_existingCollections)) {
                    return new p_2.b_2(false, "collections(com.alrenix.sdk.adaptive.db.AdaptiveCollectionEntity).\n"
                            + " Expected:\n" + _infoCollections + "\n"
                            + " Found:\n" + _existingCollections);
                }
                return new p_2.b_2(true, null);
            }
        }, "64cd2b06180ad337a25f48e71bf3a131", "34f5a67c0210dc4356f9a06798055028");
        final Context context = config.a;
        final String name = config.b;
        final t1.c_2.b_2 configuration = new t1.c_2.b_2(context, name, callback, false, false);
        final t1.c_2 sqliteOpenHelper = config.c.d(configuration);
        return sqliteOpenHelper;
    }

    @Override
    public o1.i_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // collections is the only table listed. There are no shadow tables or views.
        return new o1.i_2(this, _shadowTablesMap, _viewTables, "collections");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO is registered with an empty converter list.
        _typeConvertersMap.put(AdaptiveCollectionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends e_2>> h() {
        final HashSet<Class<? extends e_2>> _autoMigrationSpecsSet = new HashSet<>();
        // Empty, and f returns no migrations, so none are added automatically.
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<p1.a_2> f(Map<Class<? extends e_2>, e_2> autoMigrationSpecs) {
        return Arrays.asList(new p1.a_2[0]);
    }

    /**
     * Double-checked locking: at most one DAO instance is ever created, and later calls skip the
     * lock.
     */
    @Override
    public AdaptiveCollectionDao analyticsDao() {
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
