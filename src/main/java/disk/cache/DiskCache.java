/*
 * Adapts a DiskLruCache to the Cache2 interface, storing each entry as two files: index 0 holds
 * metadata and index 1 holds data. get and edit derive the LRU key from the caller's key by the
 * same expression, so whatever is written through edit is found again by get. Readers get a
 * DiskCacheSnapshot and writers get a DiskCacheEditor. Committing an editor hands back a new
 * snapshot, and editing a snapshot closes that snapshot first. Each of these returns null when the
 * LRU cache yields nothing.
 */
package disk.cache;

import hk.g_2;
import hk.k_2;
import hk.z_2;

import java.io.IOException;

import vj.x_2;

public final class DiskCache implements Cache2 {
    public final k_2 fileSystem;
    public final DiskLruCache cache;

    @Override
    public k_2 getFileSystem() {
        return fileSystem;
    }

    /**
     * Create a new cache instance.
     */
    public DiskCache(long maxSize, z_2 directory, k_2 fileSystem, x_2 dispatcher) {
        this.fileSystem = fileSystem;
        cache = new DiskLruCache(fileSystem, directory, dispatcher, maxSize);
    }

    @Override
    public Snapshot get(String key) throws IOException {
        // Entries are stored under the SHA-256 hash of the key
        String cacheKey = g_2.o.c(key).o("SHA-256").v();
        DiskLruCache.DiskLruCacheEntry lruEntry = cache.get(cacheKey);
        // Null from the LRU cache means there is no readable entry, so the caller gets null.
        if (lruEntry != null)
            return new DiskCacheSnapshot(lruEntry);
        return null;
    }

    @Override
    public Editor edit(String key) throws IOException {
        String cacheKey = g_2.o.c(key).o("SHA-256").v();
        DiskLruCache.DiskLruCacheEditor lruEditor = cache.edit(cacheKey);
        // Null is passed on when the LRU cache refuses an editor for this key.
        if (lruEditor != null)
            return new DiskCacheEditor(lruEditor);
        return null;
    }

    public static final class DiskCacheEditor implements Cache2.Editor {
        public final DiskLruCache.DiskLruCacheEditor editor;

        public DiskCacheEditor(DiskLruCache.DiskLruCacheEditor editor) {
            this.editor = editor;
        }

        @Override
        public z_2 metadataSink() throws IOException {
            return this.editor.file(0);
        }

        @Override
        public z_2 dataSink() throws IOException {
            return this.editor.file(1);
        }

        @Override
        public void abort() throws IOException {
            this.editor.complete(false);
        }

        @Override
        public Cache2.Snapshot commit() throws IOException {
            // The cache's lock is held across completing the edit and reading the entry back, so
            // other code locking the same object cannot run between the two steps.
            synchronized (editor.diskLruCache) {
                editor.complete(true);
                // The entry's key is already the derived key, so it is looked up without deriving
                // it again.
                DiskLruCache.DiskLruCacheEntry lruEntry = editor.diskLruCache.get(editor.entry.key);
                if (lruEntry != null)
                    return new DiskCacheSnapshot(lruEntry);
            }
            return null;
        }
    }

    public static final class DiskCacheSnapshot implements Cache2.Snapshot {
        public final DiskLruCache.DiskLruCacheEntry snapshot;

        @Override
        public z_2 dataSource() {
            return this.snapshot.file(1);
        }

        public DiskCacheSnapshot(DiskLruCache.DiskLruCacheEntry snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public z_2 metadataSource() {
            return this.snapshot.file(0);
        }

        @Override
        public void close() throws IOException {
            this.snapshot.close();
        }

        @Override
        public Editor edit() throws IOException {
            synchronized (this.snapshot.diskLruCache) {
                // The snapshot is closed before the editor is requested, so it stays closed even
                // when edit returns null.
                this.snapshot.close();
                DiskLruCache.DiskLruCacheEditor lruEditor = this.snapshot.diskLruCache.edit(this.snapshot.lruEntry.key);
                if (lruEditor != null)
                    return new DiskCacheEditor(lruEditor);
            }
            return null;
        }
    }
}
