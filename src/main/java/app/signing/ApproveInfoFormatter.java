/*
 * Formats one ExtraInfo entry as its key line followed by its value line, each ending in a
 * newline, and serves as the per-item transform when SignedHeaders joins receipt entries into the
 * signed payload.
 */
package app.signing;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import extra.ExtraInfo;

public final class ApproveInfoFormatter extends Lambda implements Function1 {
    public static final ApproveInfoFormatter INSTANCE = new ApproveInfoFormatter();

    public ApproveInfoFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ExtraInfo approveInfo = (ExtraInfo) obj;
        Intrinsics.checkNotNullParameter(approveInfo, "approveInfo");

        StringBuilder append = new StringBuilder().append(approveInfo.key).append("\n");
        return append.append(approveInfo.value).append("\n").toString();
    }
}
