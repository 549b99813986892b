package app.adaptive.collection;

import o1.o_2;
import o1.s_2;

public final class DeleteByUidQuery extends s_2 {
    public DeleteByUidQuery(final o_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // Same effect as uid = ?, since the list holds one value.
        final String _query = "DELETE FROM collections WHERE uid IN (?)";
        return _query;
    }
}
