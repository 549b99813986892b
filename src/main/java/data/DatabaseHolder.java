package data;

import com.alrenix.sdk.adaptive.db.AdaptiveDB;

/**
 * The process-wide adaptive collection database, opened once (by the SDK set-up or by the upload
 * worker) and read by the adaptive jobs.
 */
public final class DatabaseHolder {

    public static AdaptiveDB adaptiveDb;

    private DatabaseHolder() {
    }
}
