/*
 * Shared reusable statement that deletes every row in collections; it has no placeholders, so
 * nothing is bound.
 */
package app.adaptive.collection;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllQuery extends SharedSQLiteStatement {
    public DeleteAllQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM collections";
        return _query;
    }
}
