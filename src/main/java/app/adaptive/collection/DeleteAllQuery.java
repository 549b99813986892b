package app.adaptive.collection;

import o1.o_2;
import o1.s_2;

public final class DeleteAllQuery extends s_2 {
    public DeleteAllQuery(final o_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // With no WHERE clause, every collection row is removed.
        final String _query = "DELETE FROM collections";
        return _query;
    }
}
