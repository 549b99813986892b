/*
 * Pairs a Play Integrity IntegrityManager with a project number; the constructor always sets the
 * number to 0.
 */
package app.auth2;

public final class CryptoParams {
    public final com.google.android.play.core.integrity.IntegrityManager params;
    public final long projectNumber;

    public CryptoParams(com.google.android.play.core.integrity.IntegrityManager params) {
        this.params = params;
        this.projectNumber = 0L;
    }
}
