/*
 * Two-level bitmap cache: lookups try the memory cache first and fall back to the reference cache.
 * Stores go only to the memory cache, and trim is forwarded to both levels.
 */
package app.cache;

import cacheutil.MapCopies;

public final class LayeredBitmapCache implements BitmapCache {
    public final MemoryCache memoryCache;
    public final ReferenceCache referenceCache;

    public LayeredBitmapCache(MemoryCache memoryCache, ReferenceCache referenceCache) {
        super();
        this.memoryCache = memoryCache;
        this.referenceCache = referenceCache;
    }

    public final void trim(final int level) {
        this.memoryCache.trim(level);
        this.referenceCache.trim(level);
    }

    @Override
    public final void put(Key key, Value value) {
        final MemoryCache memoryCache = this.memoryCache;
        // The key and value extras are passed through MapCopies.immutableCopy, and the stored
        // entry is built from those copies rather than the caller's maps.
        key = new Key(key.key, MapCopies.immutableCopy(key.extras));

        memoryCache.put(key, value.bitmap, MapCopies.immutableCopy(value.extras));
    }

    @Override
    public final Value get(final Key key) {
        final BitmapCache.Value value = this.memoryCache.get(key);
        if (value != null) {
            return value;
        } else {
            return this.referenceCache.get(key);
        }
    }

}
