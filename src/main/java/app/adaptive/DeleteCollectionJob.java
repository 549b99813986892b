package app.adaptive;

import com.alrenix.sdk.adaptive.db.AdaptiveDB;

import continuations.Resumable;

import data.DatabaseHolder;

import functions.BinaryFunction;

import lambdas.CoroutineMetadata;
import lambdas.SuspendBlockBase;

import lang.VoidResult;

import runtime.Checks;

import tasks.TaskScope;

import util.PermissionUtils;

/**
 * Coroutine body that removes one stored collection row by its uid. It does no other work.
 */
@CoroutineMetadata(c = "com.alrenix.sdk.adaptive.AdaptiveHelper$deleteCollection$1", f = "AdaptiveHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteCollectionJob extends SuspendBlockBase implements BinaryFunction {
    public final long collectionId;

    public DeleteCollectionJob(long collectionId, Resumable<? super DeleteCollectionJob> continuation) {
        // The arity is 2 because invoke takes a scope and a continuation.
        super(2, (Resumable) continuation);
        this.collectionId = collectionId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteCollectionJob) (Object) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Resumable<VoidResult> create(Object obj, Resumable<?> continuation) {
        // Each run gets a fresh instance that carries the same id.
        return (Resumable<VoidResult>) (Resumable) new DeleteCollectionJob(this.collectionId, (Resumable) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before touching the database.
        PermissionUtils.throwOnFailure(obj);
        AdaptiveHelperKt helper = AdaptiveHelperKt.INSTANCE;
        long collectionId = this.collectionId;
        AdaptiveDB adaptiveDB = DatabaseHolder.adaptiveDb;
        // If the database holder is unset, this throws and nothing is deleted.
        if (adaptiveDB != null) {
            adaptiveDB.analyticsDao().deleteByUid(collectionId);
            return VoidResult.INSTANCE;
        }
        Checks.throwUninitialized("db");
        throw null;
    }
}
