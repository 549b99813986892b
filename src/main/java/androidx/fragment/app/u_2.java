package androidx.fragment.app;

/**
 * The project's own common base that the shrinker gave several small sealed types and placed in
 * this package (the library has no such class): the approve request kinds and actions of
 * app.approve, the unlock methods of package method, and scheduling.MainDispatcher. It has no
 * members; callers tell the kinds apart by type.
 */
public abstract class u_2 {

    public u_2() {
    }
}
