package keystorage;

/**
 * The SDK's key store as KeystoreManager holds it (implemented by keystore2.KeyManager, which
 * every call casts it to).
 */
public interface CryptoStore {
}
