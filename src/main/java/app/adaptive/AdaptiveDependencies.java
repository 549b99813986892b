package app.adaptive;

import accounts.AccountRepository;

import app.auth2.EncryptedPrefsStore;

/**
 * Bundles what the upload listener and upload job read: stored device credentials, accounts, and a
 * context for scheduling work.
 */
public final class AdaptiveDependencies {

    public final EncryptedPrefsStore prefsStore;
    public final AccountRepository accountRepository;
    public final ContextHolder contextHolder;

    public AdaptiveDependencies(EncryptedPrefsStore encryptedPrefsStore, AccountRepository accountRepository, ContextHolder contextHolder) {
        this.prefsStore = encryptedPrefsStore;
        this.accountRepository = accountRepository;
        this.contextHolder = contextHolder;
    }
}
