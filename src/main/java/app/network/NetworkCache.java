/*
 * Stores downloaded responses as files in a fixed subfolder of the app cache directory, naming
 * each file after its URL. cacheFileName builds the name, getCacheDir makes sure the folder
 * exists, and writeToCache copies a stream into a temporary-named file there.
 */
package app.network;

import android.content.Context;

import provider.ContextSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetworkCache {
    public final ContextSource contextProvider;

    public NetworkCache(ContextSource contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static String cacheFileName(String url, CacheFileType type, boolean isTemp) {
        // Temporary files get ".temp" before the type suffix, as in ".temp.json".
        String extension = isTemp ? ".temp" + type.extension : type.extension;
        String sanitizedUrl = url.replaceAll("\\W+", "");
        // 242 plus the 13-character prefix caps names at 255 characters. With ".temp.zip" (9
        // characters), the URL part may be up to 233 characters.
        int maxSanitizedNameLength = 242 - extension.length();
        if (sanitizedUrl.length() > maxSanitizedNameLength) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ignored) {
                // Without MD5, the URL part is cut to the limit instead.
                sanitizedUrl = sanitizedUrl.substring(0, maxSanitizedNameLength);
                return ("lottie_cache_" + sanitizedUrl + extension);
            }
            // getBytes uses the platform default charset, and the 16-byte MD5 digest becomes 32
            // hex characters.
            byte[] digest = md.digest(sanitizedUrl.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            sanitizedUrl = sb.toString();
        }
        return "lottie_cache_" + sanitizedUrl + extension;
    }

    public File getCacheDir() {
        Context context = (Context) contextProvider.context;
        File cacheDir = new File(context.getCacheDir(), "lottie_network_cache");
        // A plain file with the folder's name is deleted so the directory can be created.
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public File writeToCache(String url, InputStream is, CacheFileType extension) throws IOException {
        // The data is written under the temporary name, and the returned File keeps that name.
        final String filename = cacheFileName(url, extension, true);
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, filename);
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } finally {
            // The input stream is closed even if writing fails, so this method takes ownership of
            // it.
            is.close();
        }
        return file;
    }
}
