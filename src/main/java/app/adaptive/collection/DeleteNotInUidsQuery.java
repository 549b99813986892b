/*
 * Shared reusable statement that deletes every collections row except the one whose uid is bound
 * at index 1; with no matching row, the table is emptied.
 */
package app.adaptive.collection;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNotInUidsQuery extends SharedSQLiteStatement {
    public DeleteNotInUidsQuery(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM collections WHERE uid NOT IN (?)";
        return _query;
    }
}
