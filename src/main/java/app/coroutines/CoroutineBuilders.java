/*
 * Static coroutine helpers. startTask starts an AsyncCoroutine in a scope. launchWithDefaults
 * launches a job using a default-argument bitmask. withContext runs a block in a merged context by
 * one of three paths: same context, changed interceptor, or other changed elements. The class also
 * acts as a Traversal.Neighbors, where a declaration's neighbors are the originals of the
 * declarations it overrides. Static state is a mutable MigrationRunner slot plus the REMOVED_TASK
 * and CLOSED_EMPTY tokens.
 */
package app.coroutines;

import auth.MobileAuthRequest;

import checks.Checks;

import collections.CollectionsKt;

import common.SameContextCoroutine;
import common.ThreadState;

import context.Continuation;
import context.CoroutineContext;
import context.EmptyCoroutineContext;
import context.Interceptor;

import descriptors.Declaration;

import functions.Function2;

import graph.Traversal;

import init.StaticInit;

import intrinsics.CoroutineSingletons;

import java.util.ArrayList;

import jobs.AsyncCoroutine;
import jobs.BaseCoroutine;
import jobs.CompletableTask;
import jobs.ContextBuilder;
import jobs.ContextSwitchCoroutine;
import jobs.DispatchedScopeCoroutine;
import jobs.FailedResult;
import jobs.Job;
import jobs.JobCoroutine;
import jobs.LazyJobCoroutine;
import jobs.PendingResult;
import jobs.Scope;
import jobs.SupervisingJob;

import results.StateBoxing;

import scan.ScanResultFilter;

import tokens.NamedToken;

import w3.MigrationRunner;

public final class CoroutineBuilders implements Traversal.Neighbors {

    public static MigrationRunner migrationRunner;

    public static final NamedToken REMOVED_TASK = new NamedToken("REMOVED_TASK");

    public static final NamedToken CLOSED_EMPTY = new NamedToken("CLOSED_EMPTY");

    public static final CoroutineBuilders INSTANCE = new CoroutineBuilders();

    /**
     * Builds the context from the scope plus an empty context and starts the AsyncCoroutine with
     * start value 1. The same object is returned as the PendingResult that later holds the block's
     * value.
     */
    public static PendingResult startTask(Scope scope, Function2 block) {
        CoroutineContext context = ContextBuilder.newContext(scope, EmptyCoroutineContext.INSTANCE);
        AsyncCoroutine deferred = new AsyncCoroutine(context, true);
        deferred.start(1, deferred, block);
        return deferred;
    }

    /**
     * Bit 1 of defaultsMask replaces the given context with EmptyCoroutineContext. Bit 2 sets
     * start to 1, otherwise start is 0. For example, mask 3 ignores the passed context and uses
     * start 1. A start value of 2 would pick LazyJobCoroutine; any other value picks JobCoroutine.
     */
    public static Job launchWithDefaults(Scope scope, CoroutineContext context, Function2 block, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        int start = ((defaultsMask & 2) != 0)
                ? 1
                : 0;
        CoroutineContext newContext = ContextBuilder.newContext(scope, context);
        if (start == 0) {
            throw null;
        }
        BaseCoroutine coroutine = (start == 2)
                ? new LazyJobCoroutine(newContext, block)
                : new JobCoroutine(newContext, true);
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    /**
     * The caller's context is combined with the given one by plain plus when the new context has
     * no copyable elements, otherwise by mergeContexts. The result then selects one of three start
     * paths.
     */
    public static final Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        CoroutineContext oldContext = continuation.getContext();
        CoroutineContext variant = !ContextBuilder.hasCopyableElements(context)
                ? oldContext.plus(context)
                : ContextBuilder.mergeContexts(oldContext, context, false);
        ScanResultFilter.ensureActive(variant);
        // Identical context: no switch is needed, so the block is started undispatched through a
        // SameContextCoroutine wrapping the caller's continuation.
        if (variant == oldContext) {
            SameContextCoroutine coroutine = new SameContextCoroutine(variant, continuation);
            return ScanResultFilter.startUndispatched(coroutine, coroutine, block);
        }

        Interceptor.Key key = Interceptor.Key.INSTANCE;
        // A different interceptor under Interceptor.Key means the block is started cancellably in
        // the new context, and this call must then decide whether to suspend.
        if (!Checks.areEqual(variant.get(key), oldContext.get(key))) {
            DispatchedScopeCoroutine coroutine = new DispatchedScopeCoroutine(variant, continuation);
            MobileAuthRequest.startCancellable(block, coroutine, coroutine);

            // 0 = undecided, 1 = suspended, 2 = already resumed
            boolean suspended = false;
            // This call races the coroutine's completion on DECISION. Winning the 0-to-1
            // compare-and-set makes the caller suspend. Finding 2 means the block already
            // finished, so its state is read directly. Finding 1 means suspension was already
            // claimed, which is reported as an illegal state.
            while (true) {
                int decision = DispatchedScopeCoroutine.DECISION.get(coroutine);
                if (decision != 0) {
                    if (decision != 2) {
                        throw new IllegalStateException("Already suspended".toString());
                    }
                    break;
                }
                if (DispatchedScopeCoroutine.DECISION.compareAndSet(coroutine, 0, 1)) {
                    suspended = true;
                    break;
                }
            }
            if (suspended) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }

            // In the already-finished case, the boxed state is unwrapped. A FailedResult has its
            // cause rethrown as is rather than wrapped.
            Object result = StateBoxing.unboxState(coroutine.currentState());
            if (result instanceof FailedResult) {
                throw sneakyThrow(((FailedResult) result).cause);
            }
            return result;
        }

        // Same interceptor but other elements differ: the block starts undispatched while the new
        // context's thread state is installed. The finally block restores the previous state
        // whether the block returns, suspends or throws.
        ContextSwitchCoroutine coroutine = new ContextSwitchCoroutine(variant, continuation);
        CoroutineContext childContext = coroutine.savedContext;
        // The value returned by updateThreadContext is the prior state that restoreThreadContext
        // needs, so the two calls must stay paired on the same context.
        Object exception = ThreadState.updateThreadContext(childContext, null);
        try {
            return ScanResultFilter.startUndispatched(coroutine, coroutine, block);
        } finally {
            ThreadState.restoreThreadContext(childContext, exception);
        }
    }

    @Override
    public Iterable getNeighbors(Object current) {
        Declaration node = (Declaration) current;
        int marker = StaticInit.MARKER;
        Iterable mutasyon = node.getOverridden();
        ArrayList paramNodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mutasyon));
        for (final Declaration paramNode : (Iterable<Declaration>) mutasyon) {
            paramNodes.add(paramNode.getOriginal());
        }
        return paramNodes;
    }

    public static CompletableTask supervisorJob() {
        return new SupervisingJob(null);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }

}
