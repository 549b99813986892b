/*
 * Appends one newline to a string; SignedHeaders passes the shared INSTANCE to joinToString, so
 * each of the user id, token and reply ends with its own newline.
 */
package app.signing;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewlineAppender extends Lambda implements Function1 {
    public static final NewlineAppender INSTANCE = new NewlineAppender();

    public NewlineAppender() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "datapoint");
        return new StringBuilder().append(str).append("\n").toString();
    }
}
