/*
 * Room deletion adapter for the collections table that removes the single row whose uid matches
 * the entity's uid.
 */
package app.adaptive.collection;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class AdaptiveCollectionDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public AdaptiveCollectionDeletionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `collections` WHERE `uid` = ?";
    }

    /** Binds the entity's uid to the WHERE placeholder. */
    @Override
    public final void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object item) {
        // The cast throws ClassCastException if item is not an AdaptiveCollectionEntity.
        statement.bindLong(1, ((AdaptiveCollectionEntity) item).uid);
    }
}
