/*
 * Makes image cache keys from a File's path, optionally with its modification time appended so
 * that a rewritten file gets a new key.
 */
package cache.keys;

import coil.key.Keyer;
import coil.request.Options;

import java.io.File;

/** Generates a cache key for a (file, options). */
public final class FileCacheKeyFactory implements Keyer {

    public final boolean includeModifiedTime;

    public FileCacheKeyFactory(boolean includeModifiedTime) {
        this.includeModifiedTime = includeModifiedTime;
    }

    @Override
    public String key(Object obj, Options options) {
        File file = (File) obj;
        // For example, path /data/a.png modified at 1234 gives "/data/a.png:1234". lastModified
        // returns 0 for a missing file.
        return includeModifiedTime ? file.getPath() + ":" + file.lastModified() : file.getPath();
    }
}
