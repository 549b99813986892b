package androidx.fragment.app;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The project's own base of the account content types (TextContent, CharsContent, EmptyContent
 * and the placeholders); the shrinker placed it in this package, the library has no such class.
 */
public abstract class ContentBase {

    public ContentBase() {
    }

    /** The constructor the Kotlin compiler gives a sealed class's subclasses. */
    public ContentBase(DefaultConstructorMarker marker) {
    }
}
