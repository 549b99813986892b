/*
 * Process-wide cache of compositions keyed by string, held in an LruCache created with a capacity
 * of 20; put skips null keys, so those compositions are never cached.
 */
package app.model;

import animation.Composition;

import collection.LruCache;

public final class ImageCache {
    public static final ImageCache instance = new ImageCache();
    public final LruCache<String, Composition> cache = new LruCache<>(20);

    public final void put(String key, Composition composition) {
        if (key == null) {
            return;
        }
        this.cache.put(key, composition);
    }
}
