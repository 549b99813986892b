package services;

/**
 * The accounts part of the SDK client (account.AccountsRepository); callers reach it only by casting.
 */
public interface AppServices {
}
