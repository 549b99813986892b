package app.auth2;

/**
 * Pairs params with a project number. This constructor always sets the project number to 0.
 */
public final class CryptoParams {
    public final ab.a_2 params;
    public final long projectNumber;

    public CryptoParams(ab.a_2 params) {
        this.params = params;
        this.projectNumber = 0L;
    }
}
