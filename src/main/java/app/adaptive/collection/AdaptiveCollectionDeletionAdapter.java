package app.adaptive.collection;

import o1.e_2;
import o1.o_2;

/**
 * Deletes the single row whose uid equals the bound value.
 */
public final class AdaptiveCollectionDeletionAdapter extends e_2 {
    public AdaptiveCollectionDeletionAdapter(final o_2 database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `collections` WHERE `uid` = ?";
    }
}
