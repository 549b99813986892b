/*
 * Closed set of authentication modes for a key: NoAuth, which is a shared singleton, or RetryAuth,
 * which carries a retry count.
 */
package app.crypto;

public abstract class AuthMethod {

    public static final class NoAuth extends AuthMethod {
        public static final NoAuth INSTANCE = new NoAuth();

        public NoAuth() {
        }
    }

    public static final class RetryAuth extends AuthMethod {
        public final int retryCount;

        public RetryAuth(int retryCount) {
            this.retryCount = retryCount;
        }
    }
}
