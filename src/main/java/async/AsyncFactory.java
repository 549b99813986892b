package async;

/**
 * The session-lookup part of the SDK client (account.SessionAsyncFactory); callers reach it only by casting.
 */
public interface AsyncFactory {
}
