package cache.keys;

import android.net.Uri;

import coil.key.Keyer;
import coil.request.Options;

import kotlin.jvm.internal.Intrinsics;

/** Generates a cache key for a (Uri, options). */
public final class UriCacheKeyFactory implements Keyer {

    @Override
    public String key(Object obj, Options options) {
        Uri uri = (Uri) obj;
        String uriString;
        // Resource URIs also depend on the current night mode.
        if (Intrinsics.areEqual(uri.getScheme(), "android.resource")) {
            uriString = String.valueOf(uri);
            // Masking uiMode with 48 keeps only the night-mode bits. Light and dark variants of
            // the same resource then get separate keys of the form "uri-bits".
            uriString = uriString +
                    '-' +
                    (options.getContext().getResources().getConfiguration().uiMode & 48);
        } else
            uriString = uri.toString();

        return uriString;
    }
}
