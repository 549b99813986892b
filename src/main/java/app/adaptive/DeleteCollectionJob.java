/*
 * Coroutine body that deletes one stored collection row by its uid in the adaptive database;
 * AdaptiveDependencies.deleteCollection launches it. invoke builds a fresh job through create,
 * with the same collectionId and the given continuation, then runs invokeSuspend once. The body
 * has no suspension points, so it finishes in that single call.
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

@DebugMetadata(c = "com.alrenix.sdk.adaptive.AdaptiveHelper$deleteCollection$1", f = "AdaptiveHelper.kt", l = {}, m = "invokeSuspend")
public final class DeleteCollectionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long collectionId;

    public DeleteCollectionJob(long collectionId, Continuation<? super DeleteCollectionJob> continuation) {
        // The 2 matches Function2: invoke takes the scope and the continuation.
        super(2, (Continuation) continuation);
        this.collectionId = collectionId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteCollectionJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteCollectionJob(this.collectionId, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here, before any database work.
        ResultKt.throwOnFailure(obj);
        AdaptiveHelperKt helper = AdaptiveHelperKt.INSTANCE;
        long collectionId = this.collectionId;
        AdaptiveDB adaptiveDB = DatabaseHolder.adaptiveDb;
        if (adaptiveDB != null) {
            adaptiveDB.analyticsDao().deleteByUid(collectionId);
            return Unit.INSTANCE;
        }
        // A null adaptiveDb ends the job with an exception, either from throwUninitialized or, if
        // that returns, the NullPointerException from throw null.
        Checks.throwUninitialized("db");
        throw null;
    }
}
