/*
 * Kotlin one-argument function over strings that returns true only for a string not contained in
 * ids; a non-String argument fails the cast.
 */
package app.notifications;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Set;

public final class NotInSetFilter extends Lambda implements Function1 {
    public final Set<String> ids;

    public NotInSetFilter(final Set<String> ids) {
        super(1);
        this.ids = ids;
    }

    @Override
    public final Object invoke(final Object o) {
        final String s = (String) o;
        Checks.checkParameterNotNull(s, "it");
        return !ids.contains(s);
    }
}
