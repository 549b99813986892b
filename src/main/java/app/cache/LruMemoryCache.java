/*
 * Strong, size-limited bitmap cache backed by an EvictingLruCache, with a ReferenceCache as
 * fallback. Bitmaps that fit the budget are kept as LruEntry records sized by
 * BitmapSizes.allocationSize. Those that are evicted, or too large to fit at all, are handed to
 * the fallback, and trim shrinks the LRU according to the memory level.
 */
package app.cache;

import android.graphics.Bitmap;

import cacheutil.BitmapSizes;

import lru.BoundedLruCache;

import java.util.Map;

public final class LruMemoryCache implements MemoryCache {
    public final ReferenceCache fallback;
    public final EvictingLruCache lruCache;

    public LruMemoryCache(int maxSize, ReferenceCache fallback) {
        super();
        this.fallback = fallback;
        // fallback is assigned before the evicting cache is built, because that cache reads
        // this.fallback whenever it removes an entry.
        this.lruCache = new EvictingLruCache(maxSize, this);
    }

    @Override
    public final BitmapCache.Value get(BitmapCache.Key key) {
        LruEntry lruEntry = (LruEntry) this.lruCache.get(key);
        return lruEntry != null ? new BitmapCache.Value(lruEntry.bitmap, lruEntry.extras) : null;
    }

    @Override
    public final void trim(int level) {
        // Level 40 or above asks trimToSize for -1, below any total size; levels 10 through 19
        // halve the current size (6000 becomes 3000); levels below 10 and from 20 to 39 leave the
        // cache alone.
        if (level >= 40) {
            this.lruCache.trimToSize(-1);
        } else if (10 <= level && level < 20) {
            final BoundedLruCache cache = this.lruCache;
            int size;
            synchronized (cache) {
                size = cache.size;
            }
            cache.trimToSize(size / 2);
        }

    }

    @Override
    public final void put(BitmapCache.Key key, Bitmap bitmap, Map<String, ? extends Object> extras) {
        // The allocation size becomes the entry's byteCount, which EvictingLruCache.sizeOf charges
        // against maxSize.
        int size = BitmapSizes.allocationSize(bitmap);
        int maxSize;
        synchronized (lruCache) {
            maxSize = lruCache.maxSize;
        }
        if (size <= maxSize) {
            lruCache.put(key, new LruEntry(bitmap, extras, size));
        } else {
            // Too large for this cache: only the weakly held cache keeps it.
            lruCache.remove(key);
            fallback.put(key, bitmap, extras, size);
        }
    }

    /**
     * Record stored in the LRU; byteCount is kept so an evicted entry can be passed on to the
     * fallback with its size.
     */
    public static final class LruEntry {
        public final Bitmap bitmap;
        public final Map<String, Object> extras;
        public final int byteCount;

        public LruEntry(final Bitmap bitmap, final Map<String, ? extends Object> extras, final int byteCount) {
            super();
            this.bitmap = bitmap;
            this.extras = (Map<String, Object>) extras;
            this.byteCount = byteCount;
        }

    }
}
