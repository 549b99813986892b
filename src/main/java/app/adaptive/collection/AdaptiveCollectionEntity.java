/*
 * Immutable value for one collections row, holding uid, JSON text, an uploaded flag and a time.
 * equals and hashCode both use all four fields, so two entities are equal exactly when every field
 * matches. toString lists the fields in declaration order.
 */
package app.adaptive.collection;


import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveCollectionEntity {
    public final long uid;
    public final String json;
    public final boolean isUploaded;
    public final long time;

    @Override
    public final int hashCode() {
        // Fields fold in declaration order with factor 31: ((h(uid)*31 + h(json))*31 +
        // uploaded)*31 + h(time); for example uid 1, null json, not uploaded and time 0 gives ((31
        // + 0)*31 + 0)*31 + 0 = 29791.
        int result = Long.hashCode(uid) * 31;
        int jsonHash = (result + java.util.Objects.hashCode(this.json)) * 31;
        int uploadedHash = isUploaded ? 1 : 0;
        result = (jsonHash + uploadedHash) * 31;
        return Long.hashCode(time) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AdaptiveCollectionEntity(uid=").append(uid).append(", json=").append(json)
                .append(", isUploaded=").append(isUploaded).append(", time=").append(time).append(')').toString();
    }

    public AdaptiveCollectionEntity(long uid, String json, boolean isUploaded, long time) {
        // A null json throws here, so every constructed entity has non-null json.
        Intrinsics.checkNotNullParameter(json, "json");
        this.uid = uid;
        this.json = json;
        this.isUploaded = isUploaded;
        this.time = time;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdaptiveCollectionEntity)) {
            return false;
        }
        AdaptiveCollectionEntity other = (AdaptiveCollectionEntity) o;
        if (uid != other.uid) {
            return false;
        }
        if (!Intrinsics.areEqual(json, other.json)) {
            return false;
        }
        if (isUploaded != other.isUploaded) {
            return false;
        }
        return time == other.time;
    }
}
