package keystore2;

/**
 * The SpecHelper KeyManager holds.
 */
public final class SpecHelperImpl implements SpecHelper {
}
