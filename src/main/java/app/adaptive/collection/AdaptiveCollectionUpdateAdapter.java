/*
 * Room update adapter that rewrites all four columns of the collections row whose uid matches the
 * entity's uid; under OR ABORT, a constraint conflict fails the statement.
 */
package app.adaptive.collection;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class AdaptiveCollectionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public AdaptiveCollectionUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `collections` SET `uid` = ?,`collection_json` = ?,`is_uploaded` = ?,`collection_time` = ? WHERE `uid` = ?";
    }

    /** Binds the four columns in order, then the entity's uid to the WHERE placeholder. */
    @Override
    public final void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object item) {
        final AdaptiveCollectionEntity entity = (AdaptiveCollectionEntity) item;
        statement.bindLong(1, entity.uid);
        if (entity.json == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.json);
        }
        // true is written as 1 and false as 0, matching the DAO's read of nonzero as true.
        statement.bindLong(3, entity.isUploaded ? 1 : 0);
        statement.bindLong(4, entity.time);
        statement.bindLong(5, entity.uid);
    }
}
