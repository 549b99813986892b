/*
 * Lists the cache file kinds with their suffixes; toString returns the suffix itself, so ZIP
 * prints as .zip.
 */
package app.network;

public enum CacheFileType {
    JSON(".json"), ZIP(".zip");
    public final String extension;

    CacheFileType(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
