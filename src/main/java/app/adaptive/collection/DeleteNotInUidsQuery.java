package app.adaptive.collection;

import o1.o_2;
import o1.s_2;

public final class DeleteNotInUidsQuery extends s_2 {
    public DeleteNotInUidsQuery(final o_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // With one bound value, keeps only that uid. An unknown uid removes all rows.
        final String _query = "DELETE FROM collections WHERE uid NOT IN (?)";
        return _query;
    }
}
