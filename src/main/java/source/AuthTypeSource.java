package source;

/**
 * The lock part of the SDK client (account.AuthTypeProvider); callers reach it only by casting.
 */
public interface AuthTypeSource {
}
