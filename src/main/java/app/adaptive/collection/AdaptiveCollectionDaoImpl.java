/*
 * Implements AdaptiveCollectionDao over the collections table with Room. Reads build a one-row
 * query, run it through DBUtil.query and map the row into an AdaptiveCollectionEntity, or return
 * null when no row matches. Writes acquire a shared statement or the insertion adapter's
 * statement, bind a uid or entity, and run it inside a transaction. The transaction is marked
 * successful only if execution returns normally. Every method first calls
 * assertNotSuspendingTransaction, and each cursor or statement is closed or released in a finally
 * block.
 */
package app.adaptive.collection;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AdaptiveCollectionDaoImpl
        implements AdaptiveCollectionDao {
    /**
     * Database that every query and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Used only by insert to build and bind the INSERT statement.
     */
    public final AdaptiveCollectionInsertionAdapter __insertionAdapterOfAdaptiveCollectionEntity;
    /**
     * Shared statement for deleteByUid, acquired and released on each call.
     */
    public final DeleteByUidQuery __preparedStmtOfDeleteByUid;
    /**
     * Shared statement for deleteAllExcept, used the same way.
     */
    public final DeleteNotInUidsQuery __preparedStmtOfDeleteAllExcept;
    public AdaptiveCollectionDaoImpl(final RoomDatabase database) {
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
        // Sorting collection_time descending with LIMIT 1 picks the newest row; among rows sharing
        // the newest time, the query does not fix which one is returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM collections ORDER BY collection_time desc LIMIT 1", 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so a missing column throws instead of reading the wrong
            // field.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_json");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_time");
            final AdaptiveCollectionEntity _result;
            // An empty table leaves moveToFirst false and the method returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpUid;
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                final String _tmpJson;
                // A SQL NULL here becomes a null json, which the entity constructor then rejects
                // by throwing.
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                final boolean _tmpIsUploaded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Any nonzero integer maps to true, so 1 gives true and 0 gives false.
                _tmpIsUploaded = _tmp != 0;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result = new AdaptiveCollectionEntity(_tmpUid,_tmpJson,_tmpIsUploaded,_tmpTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run whether mapping succeeds or throws;
            // release hands the query object back to Room for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AdaptiveCollectionEntity getByUid(final long collectionUid) {
        // The one uid is bound to the single IN (?) placeholder, so this matches rows whose uid
        // equals collectionUid, and LIMIT 1 keeps at most one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM collections WHERE uid IN (?) LIMIT 1", 1);
        int _argIndex = 1;
        // Statement placeholders are 1-based, hence index 1 for the only argument.
        _statement.bindLong(_argIndex, collectionUid);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_json");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_time");
            final AdaptiveCollectionEntity _result;
            // A uid with no row yields null, as in getLatest.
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
            _statement.release();
        }
    }

    @Override
    public void deleteByUid(final long collectionUid) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so it is handed back even if the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUid.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, collectionUid);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByUid.release(_stmt);
        }
    }

    @Override
    public void deleteAllExcept(final long collectionUid) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllExcept.acquire();
        int _argIndex = 1;
        // With NOT IN and one bound uid, every row but collectionUid's is deleted; if no row has
        // that uid, the table is emptied.
        _stmt.bindLong(_argIndex, collectionUid);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllExcept.release(_stmt);
        }
    }

    @Override
    public long insert(final AdaptiveCollectionEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        long _result;
        this.__db.beginTransaction();
        try {
            final AdaptiveCollectionInsertionAdapter _adapter = this.__insertionAdapterOfAdaptiveCollectionEntity;
            // The inner finally releases the adapter's statement before the transaction is marked,
            // so a bind or insert failure both frees it and leaves the transaction unsuccessful.
            final SupportSQLiteStatement _stmt = _adapter.acquire();
            try {
                _adapter.bind(_stmt, entity);
                _result = _stmt.executeInsert();
            } finally {
                _adapter.release(_stmt);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // insert is rolled back.
            this.__db.endTransaction();
        }
        return _result;
    }
}
