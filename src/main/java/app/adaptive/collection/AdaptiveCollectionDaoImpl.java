package app.adaptive.collection;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import o1.o_2;
import o1.q_2;

import t1.f_2;

/**
 * Reads map each row to an entity by column name, so column order in the table does not matter.
 */
public final class AdaptiveCollectionDaoImpl
        implements AdaptiveCollectionDao {
    public final o_2 __db;
    public final AdaptiveCollectionInsertionAdapter __insertionAdapterOfAdaptiveCollectionEntity;
    public final DeleteByUidQuery __preparedStmtOfDeleteByUid;
    public final DeleteNotInUidsQuery __preparedStmtOfDeleteAllExcept;
    public AdaptiveCollectionDaoImpl(final o_2 database) {
        this.__db = database;
        this.__insertionAdapterOfAdaptiveCollectionEntity = new AdaptiveCollectionInsertionAdapter(database);
        new AdaptiveCollectionDeletionAdapter(database);
        new AdaptiveCollectionUpdateAdapter(database);
        this.__preparedStmtOfDeleteByUid = new DeleteByUidQuery(database);
        new DeleteAllQuery(database);
        this.__preparedStmtOfDeleteAllExcept = new DeleteNotInUidsQuery(database);
    }

    @Override
    public AdaptiveCollectionEntity getLatest() {
        // Returns the newest row by collection_time. On equal times, which row comes back is
        // unspecified.
        final q_2 _statement = q_2.c("SELECT * FROM collections ORDER BY collection_time desc LIMIT 1", 0);
        this.__db.b();
        final Cursor _cursor = q1.a_2.b(this.__db, _statement);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_json");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_time");
            final AdaptiveCollectionEntity _result;
            // An empty table gives null, not an exception, so callers must check.
            if (_cursor.moveToFirst()) {
                final long _tmpUid;
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                final boolean _tmpIsUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Booleans are stored as integers, and any non-zero value reads as true.
                _tmpIsUploaded = _tmp != 0;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result = new AdaptiveCollectionEntity(_tmpUid,_tmpJson,_tmpIsUploaded,_tmpTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both the cursor and the query are released even when mapping throws.
            _cursor.close();
            _statement.d();
        }
    }

    @Override
    public AdaptiveCollectionEntity getByUid(final long collectionUid) {
        // IN with a single bound value behaves as an equality test on uid.
        final q_2 _statement = q_2.c("SELECT * FROM collections WHERE uid IN (?) LIMIT 1", 1);
        int _argIndex = 1;
        _statement.I0(_argIndex, collectionUid);
        this.__db.b();
        final Cursor _cursor = q1.a_2.b(this.__db, _statement);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_json");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_time");
            final AdaptiveCollectionEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpUid;
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                final boolean _tmpIsUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                _tmpIsUploaded = _tmp != 0;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result = new AdaptiveCollectionEntity(_tmpUid,_tmpJson,_tmpIsUploaded,_tmpTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.d();
        }
    }

    @Override
    public void deleteByUid(final long collectionUid) {
        this.__db.b();
        final f_2 _stmt = this.__preparedStmtOfDeleteByUid.a();
        int _argIndex = 1;
        _stmt.I0(_argIndex, collectionUid);
        // p() is reached only after V() succeeds, while l() in finally runs on every path, so a
        // failed delete leaves p() uncalled.
        this.__db.c();
        try {
            _stmt.V();
            this.__db.p();
        } finally {
            this.__db.l();
            this.__preparedStmtOfDeleteByUid.d(_stmt);
        }
    }

    @Override
    public void deleteAllExcept(final long collectionUid) {
        this.__db.b();
        final f_2 _stmt = this.__preparedStmtOfDeleteAllExcept.a();
        int _argIndex = 1;
        _stmt.I0(_argIndex, collectionUid);
        this.__db.c();
        try {
            _stmt.V();
            this.__db.p();
        } finally {
            this.__db.l();
            this.__preparedStmtOfDeleteAllExcept.d(_stmt);
        }
    }

    @Override
    public long insert(final AdaptiveCollectionEntity entity) {
        // Returns the result of Y0() on the bound statement. A uid of 0 is bound as NULL by the
        // insert SQL.
        this.__db.b();
        long _result;
        this.__db.c();
        try {
            final AdaptiveCollectionInsertionAdapter _adapter = this.__insertionAdapterOfAdaptiveCollectionEntity;
            final f_2 _stmt = _adapter.a();
            try {
                _adapter.e(_stmt, entity);
                _result = _stmt.Y0();
            } finally {
                // The statement is handed back to the adapter before p(), even if binding or
                // execution throws.
                _adapter.d(_stmt);
            }
            this.__db.p();
        } finally {
            this.__db.l();
        }
        return _result;
    }
}
