package app.adaptive.collection;

import o1.e_2;
import o1.o_2;

import t1.f_2;

public final class AdaptiveCollectionInsertionAdapter extends e_2 {
    public AdaptiveCollectionInsertionAdapter(final o_2 database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // nullif binds a uid of 0 as NULL, and any other uid is inserted as given. OR ABORT stops
        // the statement on a conflict.
        return "INSERT OR ABORT INTO `collections` (`uid`,`collection_json`,`is_uploaded`,`collection_time`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void e(final f_2 statement,
                        final Object item) {
        final AdaptiveCollectionEntity entity = (AdaptiveCollectionEntity) item;
        statement.I0(1, entity.uid);
        if (entity.json == null) {
            statement.a0(2);
        } else {
            statement.M(2, entity.json);
        }
        final int _tmp = entity.isUploaded ? 1 : 0;
        statement.I0(3, _tmp);
        statement.I0(4, entity.time);
    }
}
