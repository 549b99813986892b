package app.auth2;

import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException;
import com.alrenix.sdk.public_api.exception.FTEncryptedStorageCorruptedException;
import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import accounts.AccountMapper;
import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;
import accounts.AccountSummary;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.ParseException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts data sent for one account, using a key derived from the device token and that account's
 * salt.
 */
public final class EncryptedDataDecryptor {
    public final AccountRepository repository;
    public final EncryptedPrefsStore storage;
    public final AccountMapper crypto;

    public final String decrypt(String encryptedData, String userId) throws FTAccountNotFoundException, FTEncryptedStorageCorruptedException, FTKeystoreOperationException, FTKeyNotFoundException {
        // The account lookup comes first, so an unknown userId is reported before storage is read.
        AccountSummary accountSummary = this.repository.findSummaryByUserId(userId, this.crypto);
        if (accountSummary == null) {
            throw new FTAccountNotFoundException("No account enrolled with this userId");
        } else {
            String deviceToken = this.storage.readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN");
            // A missing device token means the key cannot be derived, so the stored data is
            // reported as corrupted.
            if (deviceToken == null) {
                throw new FTEncryptedStorageCorruptedException("Failed to retrieve required data for decryption");
            } else {
                Charset charset = kotlin.text.Charsets.UTF_8;
                byte[] ikm = deviceToken.getBytes(charset);
                byte[] salt = accountSummary.deviceId.getBytes(charset);
                byte[] info = "FTR_EI_ENCR".getBytes(charset);

                // HKDF with HMAC-SHA256, 32-byte output
                byte[] key = new byte[32];
                try {
                    Mac mac = vb.i_2.f.a("HMACSHA256");
                    // HKDF output is limited to 255 HMAC blocks. For SHA-256 that is 255 × 32 =
                    // 8160 bytes, so 32 always passes.
                    if (32 > mac.getMacLength() * 255) {
                        throw new GeneralSecurityException("size too large");
                    }
                    // An empty salt is replaced by a zero key of MAC length (32 bytes), as HKDF
                    // specifies.
                    if (salt.length == 0) {
                        mac.init(new SecretKeySpec(new byte[mac.getMacLength()], "HMACSHA256"));
                    } else {
                        mac.init(new SecretKeySpec(salt, "HMACSHA256"));
                    }
                    byte[] pseudoRandomKey = mac.doFinal(ikm);
                    mac.init(new SecretKeySpec(pseudoRandomKey, "HMACSHA256"));
                    byte[] block = new byte[0];
                    int counter = 1;
                    int offset = 0;
                    // Expand step: each block is HMAC(previous block ‖ info ‖ counter). With
                    // 32-byte blocks and a 32-byte key, the first block (counter 1) already
                    // reaches 32, so the loop breaks at once and all 32 bytes are copied below.
                    while (true) {
                        mac.update(block);
                        mac.update(info);
                        mac.update((byte) counter);
                        block = mac.doFinal();
                        if (block.length + offset >= 32) {
                            break;
                        }
                        System.arraycopy(block, 0, key, offset, block.length);
                        offset += block.length;
                        counter++;
                    }
                    System.arraycopy(block, 0, key, offset, 32 - offset);
                } catch (GeneralSecurityException e) {
                    throw sneakyThrow(e);
                }
                SecretKeySpec keySpec = new SecretKeySpec(key, 0, 32, "AES");

                ke.k_2 encryptedObject;
                try {
                    encryptedObject = ke.k_2.b(encryptedData);
                } catch (ParseException e) {
                    throw new FTKeystoreOperationException("Cryptography operation failure.", e);
                }

                try {
                    encryptedObject.a(new le.a_2(keySpec));
                } catch (Throwable e) {
                    throw new FTKeystoreOperationException("Cryptography operation failure.", e);
                }

                // Only state 3 yields a payload. Any other state throws, with the state named in
                // the message.
                int state = encryptedObject.s;
                if (state != 3) {
                    String msg = "Decryption state invalid: " + ak.f_2.q(state);
                    throw new FTKeystoreOperationException(msg, null);
                } else {
                    String payload = encryptedObject.l.toString();
                    return payload;
                }
            }
        }
    }

    public EncryptedDataDecryptor(AccountRepository repository, EncryptedPrefsStore storage) {
        this.repository = repository;
        this.storage = storage;
        this.crypto = new UnsupportedAccountMapper();
    }

    /**
     * FTException subtypes pass through unchanged. Any other throwable is wrapped in FTException
     * and rethrown without a checked declaration.
     */
    public final String decryptSafe(String encryptedData, String userId) throws FTAccountNotFoundException, FTEncryptedStorageCorruptedException, FTKeystoreOperationException, FTKeyNotFoundException {
        try {
            return this.decrypt(encryptedData, userId);
        } catch (FTException e) {
            throw e;
        } catch (Throwable e) {
            throw sneakyThrow(new FTException("Encryption error.", e));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
