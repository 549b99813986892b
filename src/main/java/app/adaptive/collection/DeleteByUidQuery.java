/*
 * Shared reusable statement that deletes the collections row whose uid equals the single value
 * bound at index 1.
 */
package app.adaptive.collection;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByUidQuery extends SharedSQLiteStatement {
    public DeleteByUidQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM collections WHERE uid IN (?)";
        return _query;
    }
}
