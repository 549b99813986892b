/*
 * Classifies a QR code string into one of four kinds and extracts its parts. parseType tests shape
 * in a fixed order: bracketed text is offline, text without a colon is plain, text containing
 * "anonymous:" is anonymous, and anything else is online. extractId relies on that kind. It reads
 * an offline code as a JSON array and returns its second element. An online code must split into
 * exactly two colon segments and yields the first. Plain and anonymous codes are rejected with
 * FTMalformedQRCodeException. extractValue skips classification and returns the second segment of
 * any two-segment code.
 */
package app.uri;

import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

public final class QrCodeParser {

    /**
     * Order matters: "[a:b]" is offline even though it has a colon, and "x:anonymous:y" is
     * anonymous because contains matches anywhere, not only at the start.
     */
    public static final QrCodeType parseType(String qrCode) {
        Intrinsics.checkNotNullParameter(qrCode, "qrCode");
        if (StringsKt.startsWith(qrCode, "[", false) && StringsKt.endsWith(qrCode, "]", false)) {
            return QrCodeType.OfflineType.INSTANCE;
        }
        if (!StringsKt.contains(qrCode, ":", false)) {
            return QrCodeType.PlainType.INSTANCE;
        }
        if (StringsKt.contains(qrCode, "anonymous:", false)) {
            return QrCodeType.AnonymousType.INSTANCE;
        }
        return QrCodeType.OnlineType.INSTANCE;
    }

    public static final String extractValue(String qrCode) throws FTMalformedQRCodeException {
        String[] split;
        Intrinsics.checkNotNullParameter(qrCode, "qrCode");
        // Trailing empty segments are trimmed before counting. "id:val:" still counts as two
        // segments and gives val, "id::" trims to one, and "a:b:c" has three; any count but two
        // throws.
        List segments = new Regex(":").split(qrCode, 0);
        Collection trimmedSegments;
        // Drop trailing empty segments of the split
        trim: {
            // Scanning back from the end, take keeps everything through the last non-empty
            // segment; an all-empty split becomes the empty list.
            if (!segments.isEmpty()) {
                ListIterator iterator = segments.listIterator(segments.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        trimmedSegments = CollectionsKt.take(segments, iterator.nextIndex() + 1);
                        break trim;
                    }
                }
            }
            trimmedSegments = EmptyList.INSTANCE;
        }
        split = (String[]) trimmedSegments.toArray(new String[0]);
        String[] parts = split;
        if (parts.length != 2) {
            throw new FTMalformedQRCodeException("Error parsing QR Code");
        }
        return parts[1];
    }

    public static final String extractId(String qrCode) throws FTMalformedQRCodeException {
        String[] split;
        Intrinsics.checkNotNullParameter(qrCode, "qrCode");
        QrCodeType type = parseType(qrCode);
        if (Intrinsics.areEqual(type, QrCodeType.OfflineType.INSTANCE)) {
            try {
                // A malformed array, or one with fewer than two elements, throws inside the try,
                // and the catch rethrows it as FTMalformedQRCodeException with the original as
                // cause. For example, ["t","id7"] gives id7.
                JSONArray jsonArray = new JSONArray(qrCode);
                String string = jsonArray.getString(1);
                Intrinsics.checkNotNullExpressionValue(string, "jsonArray.getString(1)");
                return string;

            } catch (Throwable e) {
                throw new FTMalformedQRCodeException("Unable to extract QROffline ", e);
            }
        }
        if (Intrinsics.areEqual(type, QrCodeType.OnlineType.INSTANCE)) {
            // Same trimming and two-segment rule as extractValue, but the first segment is
            // returned, so "id7:v" gives id7.
            List segments = new Regex(":").split(qrCode, 0);
            Collection trimmedSegments;
            // Drop trailing empty segments of the split
            trim: {
                if (!segments.isEmpty()) {
                    ListIterator iterator = segments.listIterator(segments.size());
                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            trimmedSegments = CollectionsKt.take(segments, iterator.nextIndex() + 1);
                            break trim;
                        }
                    }
                }
                trimmedSegments = EmptyList.INSTANCE;
            }
            split = (String[]) trimmedSegments.toArray(new String[0]);
            String[] parts = split;
            if (parts.length != 2) {
                throw new FTMalformedQRCodeException("Error parsing QR Code");
            }
            return parts[0];
        } else if (Intrinsics.areEqual(type, QrCodeType.PlainType.INSTANCE) || Intrinsics.areEqual(type, QrCodeType.AnonymousType.INSTANCE)) {
            throw new FTMalformedQRCodeException("Error parsing QR Code");
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Closed set of kinds, each used as a singleton INSTANCE. None overrides equals, so
     * Intrinsics.areEqual compares them by identity.
     */
    public abstract static class QrCodeType {

        public static final class OnlineType extends QrCodeType {
            public static final OnlineType INSTANCE = new OnlineType();
        }

        public static final class PlainType extends QrCodeType {
            public static final PlainType INSTANCE = new PlainType();
        }

        public static final class OfflineType extends QrCodeType {
            public static final OfflineType INSTANCE = new OfflineType();
        }

        public static final class AnonymousType extends QrCodeType {
            public static final AnonymousType INSTANCE = new AnonymousType();
        }
    }
}
