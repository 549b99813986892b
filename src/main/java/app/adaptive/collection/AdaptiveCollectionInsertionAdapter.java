/*
 * Room insertion adapter that writes one AdaptiveCollectionEntity into collections, binding its
 * four fields to the statement's four placeholders in column order.
 */
package app.adaptive.collection;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AdaptiveCollectionInsertionAdapter extends EntityInsertionAdapter {
    public AdaptiveCollectionInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL in uid when the entity's uid is 0, and any other uid is
        // inserted as given; OR ABORT fails the statement on a constraint conflict.
        return "INSERT OR ABORT INTO `collections` (`uid`,`collection_json`,`is_uploaded`,`collection_time`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement,
                        final Object item) {
        final AdaptiveCollectionEntity entity = (AdaptiveCollectionEntity) item;
        statement.bindLong(1, entity.uid);
        if (entity.json == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.json);
        }
        // The boolean is stored as 1 for true and 0 for false.
        final int _tmp = entity.isUploaded ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.time);
    }
}
