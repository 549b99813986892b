/*
 * Bundles the encrypted prefs store, the account repository and the context holder that
 * UploadOnCollectionListener and ScheduleUploadJob read. It also starts coroutines that remove
 * stored collection rows.
 */
package app.adaptive;

import accounts.AccountRepository;

import app.auth2.EncryptedPrefsStore;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import coroutines.DispatcherProvider;

import kotlinx.coroutines.GlobalScope;

public final class AdaptiveDependencies {

    public final EncryptedPrefsStore prefsStore;
    public final AccountRepository accountRepository;
    public final ContextHolder contextHolder;

    public AdaptiveDependencies(EncryptedPrefsStore encryptedPrefsStore, AccountRepository accountRepository, ContextHolder contextHolder) {
        this.prefsStore = encryptedPrefsStore;
        this.accountRepository = accountRepository;
        this.contextHolder = contextHolder;
    }

    /** Removes one stored collection row in the background (the upload worker's outcome). */
    public final void deleteCollection(long collectionId) {
        // Returns at once. The job runs under GlobalScope on DispatcherProvider.background, so no
        // caller's lifecycle cancels it, and launch supplies the real continuation through create.
        BuildersKt.launch(GlobalScope.INSTANCE, DispatcherProvider.background, CoroutineStart.DEFAULT, new DeleteCollectionJob(collectionId, null));
    }

    /** Removes every stored collection row but the given one, in the background. */
    public final void deleteOutdatedCollections(long retainedId) {
        // Same fire-and-forget launch as deleteCollection, here with DeleteOutdatedCollectionsJob.
        BuildersKt.launch(GlobalScope.INSTANCE, DispatcherProvider.background, CoroutineStart.DEFAULT, new DeleteOutdatedCollectionsJob(retainedId, null));
    }
}
