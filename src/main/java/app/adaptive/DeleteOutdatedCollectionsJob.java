/*
 * Coroutine body that calls deleteAllExcept with retainedId on the adaptive database's analytics
 * DAO; AdaptiveDependencies.deleteOutdatedCollections launches it. Each invoke creates a new job
 * carrying the same retainedId and the caller's continuation, then runs invokeSuspend with Unit.
 * There is no suspension point, so one call does all the work and returns Unit.
 */
package app.adaptive;

import com.alrenix.sdk.adaptive.db.AdaptiveDB;

import kotlin.coroutines.Continuation;

import data.DatabaseHolder;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import runtime.Checks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

@DebugMetadata(c = "com.alrenix.sdk.adaptive.AdaptiveHelper$deleteOutdatedCollections$1", f = "AdaptiveHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteOutdatedCollectionsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long retainedId;

    public DeleteOutdatedCollectionsJob(long retainedId, Continuation<? super DeleteOutdatedCollectionsJob> continuation) {
        // The 2 passed to SuspendLambda is the arity of invoke: scope plus continuation.
        super(2, (Continuation) continuation);
        this.retainedId = retainedId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteOutdatedCollectionsJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteOutdatedCollectionsJob(this.retainedId, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown here, so nothing is deleted after a failed
        // resume.
        ResultKt.throwOnFailure(obj);
        AdaptiveHelperKt helper = AdaptiveHelperKt.INSTANCE;
        long retainedId = this.retainedId;
        AdaptiveDB adaptiveDB = DatabaseHolder.adaptiveDb;
        if (adaptiveDB != null) {
            adaptiveDB.analyticsDao().deleteAllExcept(retainedId);
            return Unit.INSTANCE;
        }
        // Without an initialized database the job fails, through throwUninitialized or the
        // NullPointerException from throw null.
        Checks.throwUninitialized("db");
        throw null;
    }
}
