/*
 * Defines a bitmap cache keyed by a string plus string extras, storing a bitmap with arbitrary
 * extras. Callers look up with get, store with put, and call trim with a level so implementations
 * can shed entries. Key can be written to and rebuilt from a Parcel, while Value is only an
 * in-memory holder. Both use field-wise equality, so equal keys built separately find the same
 * entry.
 */
package app.cache;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import runtime.Checks;

import java.util.LinkedHashMap;
import java.util.Map;

public interface BitmapCache {

    Value get(Key key);

    void put(Key key, Value value);

    void trim(int level);

    /**
     * Equality and hashing cover both the string and the extras map, so two keys with the same
     * string but different extras are distinct entries.
     */
    final class Key implements Parcelable {

        public final String key;
        public final Map<String, String> extras;

        public Key(String key, Map<String, String> extras) {
            super();
            this.key = key;
            this.extras = extras;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Key && Checks.areEqual(this.key, ((Key) o).key) && Checks.areEqual(this.extras, ((Key) o).extras);
        }

        @Override
        public final int hashCode() {
            // Dereferences both fields, so a Key with a null key or null extras throws when
            // hashed, for example when used in a HashMap.
            return this.extras.hashCode() + (this.key.hashCode() * 31);
        }

        @Override
        public final String toString() {
            StringBuilder sb = androidx.activity.b_2.j("Key(key=");
            sb.append(this.key);
            sb.append(", extras=");
            sb.append(this.extras);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel layout is the key string, the entry count, then alternating key and value
            // strings; createFromParcel reads in exactly this order, so both must change together.
            dest.writeString(key);
            dest.writeInt(extras.size());
            for (Map.Entry<String, String> entry : this.extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                dest.writeString(key);
                dest.writeString(value);
            }
        }

        @Deprecated
        public static final Parcelable.Creator<Key> CREATOR = new Creator<BitmapCache.Key>() {
            @Override
            public Key createFromParcel(Parcel source) {
                String key = source.readString();
                Checks.checkNotNull(key);
                int size = source.readInt();
                // A LinkedHashMap keeps the extras in the order they were written; a negative
                // count read from a corrupt parcel makes this constructor throw.
                Map<String, String> extras = new LinkedHashMap<>(size);
                for (int i = 0; i < size; i++) {
                    String k = source.readString();
                    Checks.checkNotNull(k);
                    String v = source.readString();
                    Checks.checkNotNull(v);
                    extras.put(k, v);
                }
                return new Key(key, extras);
            }

            @Override
            public Key[] newArray(int size) {
                return new Key[size];
            }
        };
    }

    /**
     * Cached payload; the extras map is stored as given, cast to Map<String, Object> without
     * copying here.
     */
    final class Value {
        public final Bitmap bitmap;
        public final Map<String, Object> extras;

        public Value(Bitmap bitmap, Map<String, ? extends Object> extras) {
            super();
            this.bitmap = bitmap;
            this.extras = (Map<String, Object>) extras;
        }

        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Value && Checks.areEqual(this.bitmap, ((Value) o).bitmap) && Checks.areEqual(this.extras, ((Value) o).extras);
        }

        public final int hashCode() {
            return this.extras.hashCode() + (this.bitmap.hashCode() * 31);
        }

        public final String toString() {
            final StringBuilder sb = androidx.activity.b_2.j("Value(bitmap=");
            sb.append(this.bitmap);
            sb.append(", extras=");
            sb.append(this.extras);
            sb.append(')');
            return sb.toString();
        }
    }
}
