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
 * Coroutine body that removes every stored collection row except the one whose uid is retainedId.
 */
@CoroutineMetadata(c = "com.alrenix.sdk.adaptive.AdaptiveHelper$deleteOutdatedCollections$1", f = "AdaptiveHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteOutdatedCollectionsJob extends SuspendBlockBase implements BinaryFunction {
    public final long retainedId;

    public DeleteOutdatedCollectionsJob(long retainedId, Resumable<? super DeleteOutdatedCollectionsJob> continuation) {
        super(2, (Resumable) continuation);
        this.retainedId = retainedId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteOutdatedCollectionsJob) (Object) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Resumable<VoidResult> create(Object obj, Resumable<?> continuation) {
        // Each run gets a fresh instance that carries the same retainedId.
        return (Resumable<VoidResult>) (Resumable) new DeleteOutdatedCollectionsJob(this.retainedId, (Resumable) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before touching the database.
        PermissionUtils.throwOnFailure(obj);
        AdaptiveHelperKt helper = AdaptiveHelperKt.INSTANCE;
        long retainedId = this.retainedId;
        AdaptiveDB adaptiveDB = DatabaseHolder.adaptiveDb;
        // If the database holder is unset, this throws and nothing is deleted. The retained row is
        // never removed by this call.
        if (adaptiveDB != null) {
            adaptiveDB.analyticsDao().deleteAllExcept(retainedId);
            return VoidResult.INSTANCE;
        }
        Checks.throwUninitialized("db");
        throw null;
    }
}
