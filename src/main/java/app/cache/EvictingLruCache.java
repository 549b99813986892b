/*
 * Size-bounded LRU layer that measures each entry by its byte count and passes every removed
 * entry, with its bitmap, extras and size, into the owning LruMemoryCache's fallback.
 */
package app.cache;

import lru.BoundedLruCache;

/** Hands entries evicted from the size-bounded cache over to the weakly held cache. */
public final class EvictingLruCache extends BoundedLruCache {
    public final LruMemoryCache cache;

    public EvictingLruCache(final int n, final LruMemoryCache cache) {
        super(n);
        this.cache = cache;
    }

    @Override
    public final void entryRemoved(final Object o, final Object o2, final Object o3) {
        final BitmapCache.Key key = (BitmapCache.Key) o;
        final LruMemoryCache.LruEntry lruEntry = (LruMemoryCache.LruEntry) o2;
        this.cache.fallback.put(key, lruEntry.bitmap, lruEntry.extras, lruEntry.byteCount);
    }

    @Override
    public final int sizeOf(final Object o, final Object o2) {
        // The size budget given to the constructor is therefore in the same units as
        // LruEntry.byteCount, not a count of entries.
        return ((LruMemoryCache.LruEntry) o2).byteCount;
    }
}
