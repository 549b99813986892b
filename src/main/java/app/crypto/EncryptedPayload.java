package app.crypto;

/**
 * An AES-GCM cipher text ready for decryption: the raw bytes decoded from a stored
 * EncryptionOutput (which holds the same three parts as Base64 text).
 */
public final class EncryptedPayload {

    public final byte[] ciphertext;

    public final byte[] iv;

    /** The GCM authentication tag, kept apart from the cipher text as EncryptionOutput stores it. */
    public final byte[] tag;

    public EncryptedPayload(byte[] ciphertext, byte[] iv, byte[] tag) {
        this.ciphertext = ciphertext;
        this.iv = iv;
        this.tag = tag;
    }
}
