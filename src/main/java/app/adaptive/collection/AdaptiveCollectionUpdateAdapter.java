package app.adaptive.collection;

import o1.e_2;
import o1.o_2;

public final class AdaptiveCollectionUpdateAdapter extends e_2 {
    public AdaptiveCollectionUpdateAdapter(final o_2 database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // The fifth placeholder picks the row, and the first can give it a new uid.
        return "UPDATE OR ABORT `collections` SET `uid` = ?,`collection_json` = ?,`is_uploaded` = ?,`collection_time` = ? WHERE `uid` = ?";
    }
}
