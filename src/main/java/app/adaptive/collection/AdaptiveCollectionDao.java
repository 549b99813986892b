/*
 * Data access contract for stored collections: newest row, lookup or delete by uid, delete all but
 * one uid, and insert.
 */
package app.adaptive.collection;

public interface AdaptiveCollectionDao {
    AdaptiveCollectionEntity getLatest();

    AdaptiveCollectionEntity getByUid(
            long collectionUid
    );

    void deleteByUid(
            long collectionUid
    );

    void deleteAllExcept(
            long collectionUid
    );

    long insert(
            AdaptiveCollectionEntity entity
    );
}
