package scanning;

import app.adaptive.AdaptiveHelperKt;
import app.adaptive2.AdaptiveScanManager;

import com.alrenix.sdk.adaptive.model.AdaptiveCollection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body launched when adaptive scanning starts: the newest stored collection, if any,
 * becomes the scan manager's current collection, so data kept from an earlier run is not lost.
 */
public final class ScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public ScanCoroutine(Continuation<? super ScanCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScanCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ScanCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AdaptiveCollection stored = AdaptiveHelperKt.loadCollection();
        if (stored != null) {
            AdaptiveScanManager.INSTANCE.peekCollection(stored);
        }
        return Unit.INSTANCE;
    }
}
