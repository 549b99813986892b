/*
 * Mutable holder for a client with its last error code, retry count and timestamp.
 */
package app.apikey;

import common.ClientInfo;

public final class ConnectionState {
    public ClientInfo client;
    public int errorCode;
    public int retryCount;
    public long lastTimestamp;
}
