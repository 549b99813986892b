/*
 * Holds the suspended state of runEnrollmentFlow in EnrollmentFlow between suspensions. The L$
 * fields keep locals across suspension points, label marks where to resume, and result takes the
 * value delivered on resume. invokeSuspend re-enters EnrollmentFlow.enrollInternal with this
 * object.
 */
package flow.enrollment;

import app.model.EnrollmentData;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.alrenix.sdk.flow.enrollment.EnrollmentFlow", f = "EnrollmentFlow.kt", l = {133, 142}, m = "runEnrollmentFlow")
public final class EnrollmentFlowContinuation extends ContinuationImpl {
    public EnrollmentFlow L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public EnrollmentData L$4;
    public Object result;
    public int label;
    public final /* synthetic */ EnrollmentFlow this$0;

    public EnrollmentFlowContinuation(EnrollmentFlow enrollmentFlow, Continuation<? super EnrollmentFlowContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = enrollmentFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and leaves the resume point in the low bits, so label 1 becomes
        // 0x80000001.
        label |= Integer.MIN_VALUE;
        return EnrollmentFlow.enrollInternal(this.this$0, null, this);
    }
}
