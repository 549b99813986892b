/*
 * Encrypts through KeystoreManager. encryptJson passes the secrets JSON as characters to
 * encryptPin and stores the Gson form of the returned EncryptionOutput. decryptJson rebuilds that
 * output, decodes its Base64 parts through base64Helper into an EncryptedPayload, and calls
 * decryptPin. The seed only has to be non-null, and keyStoreHelper must be a KeystoreManager at
 * runtime because both crypto methods cast to it.
 */
package accounts;

import android.util.Base64;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import runtime.Checks;

import java.util.Iterator;

import org.json.JSONObject;

import keystore.KeyAccess;
import keystore.KeyStoreHelper;
import keystore.KeystoreManager;

import app.crypto.EncryptedPayload;
import app.crypto.EncryptionOutput;

import encoding.Base64Helper;

public final class KeystoreAccountMapper extends AccountMapper {

    public final KeyStoreHelper keyStoreHelper;
    public final Base64Helper base64Helper;

    public KeystoreAccountMapper(KeyStoreHelper keyStoreHelper, Base64Helper base64Helper) {
        Checks.requireParameter(keyStoreHelper, "keyStoreHelper");
        Checks.requireParameter(base64Helper, "base64Helper");
        this.keyStoreHelper = keyStoreHelper;
        this.base64Helper = base64Helper;
    }

    @Override
    public byte[] getSeed(String userId) {
        Checks.requireParameter(userId, "userId");
        // The array is empty but non-null, so the seed checks in encryptJson and decryptJson
        // receive a real array.
        return new byte[0];
    }

    @Override
    public JSONObject encryptJson(JSONObject json, byte[] seed) throws FTKeyNotFoundException, FTKeystoreOperationException {
        try {
            Checks.requireParameter(seed, "seed");
            // If the helper is some other KeyStoreHelper, the cast throws ClassCastException,
            // which is rethrown unchanged.
            return new JSONObject(gson.toJson(
                    ((KeystoreManager) keyStoreHelper).encryptPin(json.toString().toCharArray(), KeyAccess.DefaultAccess.INSTANCE),
                    EncryptionOutput.class
            ));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public JSONObject decryptJson(String encrypted, byte[] seed) throws FTKeyNotFoundException, FTKeystoreOperationException {
        try {
            Checks.requireParameter(seed, "seed");
            JSONObject keyStoreJO = new JSONObject(encrypted);
            JSONObject correctJsonObject = new JSONObject();
            Iterator<String> keys = keyStoreJO.keys();
            // Stored keys are remapped by decoded length: 12 bytes is the IV, 16 bytes the tag, the rest the ciphertext
            while (keys.hasNext()) {
                String value = keyStoreJO.getString(keys.next());
                // A 16-character Base64 string decodes to 12 bytes and goes under iv. 24
                // characters ending in == decode to 16 bytes and go under tg. Any other length
                // goes under ct. The stored key names are ignored, and two values of equal decoded
                // length share one key, with the later one replacing the earlier.
                switch (Base64.decode(value, Base64.NO_WRAP).length) {
                    case 12:
                        correctJsonObject.put("iv", value);
                        break;
                    case 16:
                        correctJsonObject.put("tg", value);
                        break;
                    default:
                        correctJsonObject.put("ct", value);
                        break;
                }
            }
            // Gson parses the remapped object into EncryptionOutput, whose getters supply the
            // three Base64 strings decoded below.
            EncryptionOutput encryptionOutput = gson.fromJson(correctJsonObject.toString(), EncryptionOutput.class);
            EncryptedPayload encryptedPayload = new EncryptedPayload(
                    base64Helper.decode(encryptionOutput.getCiphertext()),
                    base64Helper.decode(encryptionOutput.getIv()),
                    base64Helper.decode(encryptionOutput.getTag()));
            char[] secrets = ((KeystoreManager) keyStoreHelper).decryptPin(encryptedPayload, KeyAccess.DefaultAccess.INSTANCE);
            // The decrypted characters form the JSON built in toContentValues$default, holding
            // device_token and totp_seed.
            return new JSONObject(new String(secrets));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without wrapping it, also checked ones not declared here.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
