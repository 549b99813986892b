package network;

/**
 * The approve/deny part of the SDK client (account.SdkHolder); callers reach it only by casting.
 */
public interface ApiService {
}
