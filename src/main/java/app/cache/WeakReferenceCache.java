/*
 * Holds bitmaps through weak references, grouped per key into lists ordered from largest to
 * smallest byte count, so the garbage collector may drop any of them. get returns the largest
 * bitmap still alive for a key. put inserts by size or replaces an entry for the same bitmap
 * object. Periodic sweeps remove cleared references and emptied keys. get, put and trim are
 * synchronized on the instance, and evictCleared is called only from inside them.
 */
package app.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rg.r_2;

public final class WeakReferenceCache implements ReferenceCache {
    /**
     * Counts get and put calls since the last sweep; evictCleared resets it to zero.
     */
    public int trimCount;
    /**
     * Per key, the weak entries in descending byteCount order; a key stays until a sweep finds all
     * its bitmaps cleared.
     */
    public final LinkedHashMap<BitmapCache.Key, ArrayList<WeakEntry>> entries = new LinkedHashMap();

    @Override
    public final synchronized BitmapCache.Value get(BitmapCache.Key key) {
        final ArrayList<WeakEntry> list = this.entries.get(key);
        if (list == null) {
            return null;
        }
        final int size = list.size();
        BitmapCache.Value value = null;
        int i = 0;
        // Scans in list order, so the first live bitmap found is the largest; cleared references
        // are skipped here, not removed.
        while (i < size) {
            final WeakEntry weakEntry = list.get(i);
            final Bitmap bitmap = (weakEntry.bitmapRef.get());
            BitmapCache.Value value2;
            if (bitmap != null) {
                value2 = new BitmapCache.Value(bitmap, weakEntry.extras);
            } else {
                value2 = null;
            }
            if (value2 != null) {
                value = value2;
                break;
            }
            ++i;
        }
        // Post-increment compares the old value: counts 0 to 9 pass, and the call that sees 10
        // sweeps and resets the counter, so a sweep runs on every eleventh get or put.
        if (this.trimCount++ >= 10) {
            this.evictCleared();
        }
        return value;
    }

    @Override
    public final synchronized void trim(int n) {
        // Sweeps for levels 10 and above except exactly 20; below 10 nothing happens.
        if (n >= 10 && n != 20) {
            this.evictCleared();
        }
    }

    @Override
    public final synchronized void put(BitmapCache.Key key, Bitmap bitmap, Map<String, ? extends Object> list, int byteCount) {
        ArrayList<WeakEntry> list2;
        if ((list2 = this.entries.get(key)) == null) {
            list2 = new ArrayList<>();
            this.entries.put(key, list2);
        }
        final List<WeakEntry> list3 = list2;
        // Identity hash plus reference equality pick out the same Bitmap object, independent of
        // Bitmap.equals.
        final int identityHashCode = System.identityHashCode(bitmap);
        final WeakReference<Bitmap> bitmapRef = new WeakReference<>(bitmap);
        final WeakEntry weakEntry = new WeakEntry(identityHashCode, bitmapRef, list, byteCount);
        final int size = list3.size();
        int i = 0;
        // Entries stay ordered from the largest to the smallest byte count.
        while (true) {
            // Walks past larger entries, then at the first entry that is not larger either
            // replaces it if it holds this very bitmap or inserts before it. With counts [400,
            // 200], putting 300 gives [400, 300, 200], and putting 500 inserts at the front.
            if (i >= size) {
                list3.add(weakEntry);
                break;
            }
            final WeakEntry weakEntry2 = list3.get(i);
            if (byteCount < weakEntry2.byteCount) {
                ++i;
                continue;
            }
            if (weakEntry2.identityHash == identityHashCode && weakEntry2.bitmapRef.get() == bitmap) {
                list3.set(i, weakEntry);
            } else {
                list3.add(i, weakEntry);
            }
            break;
        }
        if (this.trimCount++ >= 10) {
            this.evictCleared();
        }
    }

    /** Removes entries whose bitmaps have been garbage collected. */
    public final void evictCleared() {
        this.trimCount = 0;
        final Iterator<ArrayList<WeakEntry>> iterator = this.entries.values().iterator();
        while (iterator.hasNext()) {
            final List<WeakEntry> value = iterator.next();
            // A list of zero or one entries: the key is dropped when no live bitmap is found for
            // it.
            if (value.size() <= 1) {
                final WeakEntry entry = r_2.M0(value);
                Bitmap bitmap;
                if (entry != null && entry.bitmapRef != null) {
                    bitmap = entry.bitmapRef.get();
                } else {
                    bitmap = null;
                }
                if (bitmap == null) {
                    iterator.remove();
                }
            } else {
                final int size = value.size();
                int n = 0;
                for (int n2 = 0; n2 < size; n2++) {
                    // n counts removals so far and shifts the index back. For [A cleared, B, C
                    // cleared], A is removed at 0, B is checked at 0 and C is removed at 1,
                    // leaving [B].
                    final int n3 = n2 - n;
                    if (value.get(n3).bitmapRef.get() == null) {
                        value.remove(n3);
                        ++n;
                    }
                }
                if (!value.isEmpty()) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    public static final class WeakEntry {
        public final WeakReference<Bitmap> bitmapRef;
        public final Map<String, Object> extras;
        public final int identityHash;
        public final int byteCount;

        public WeakEntry(final int n, final WeakReference<Bitmap> bitmapRef, final Map<String, ? extends Object> extras, final int n2) {
            super();
            this.identityHash = n;
            this.bitmapRef = bitmapRef;
            this.extras = (Map<String, Object>) extras;
            byteCount = n2;
        }
    }
}
