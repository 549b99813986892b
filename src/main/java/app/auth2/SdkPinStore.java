/*
 * Keeps the SDK PIN in two forms: at rest, encrypted through PIN access and the JSON result
 * encrypted again through EncryptedPrefsStore's biometric access, and in memory as the char array
 * given to setPin and returned by getPin. hasPin and clearPin check and remove both the stored
 * entry and the PIN key.
 */
package app.auth2;

import android.content.SharedPreferences;

import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.google.gson.Gson;

import auth.AuthMethod;
import encoding.Base64Helper;
import keystore.KeyAccess;
import keystore.KeyStoreHelper;
import keystore.KeystoreManager;
import config.SdkConfiguration;

public final class SdkPinStore implements PinStore {

    public final KeyStoreHelper keystore;
    public final EncryptedPrefsStore prefs;
    public final Gson gson;
    public final Base64Helper base64Helper;
    public char[] pin;
    public AuthMethod unlockMethod;


    public SdkPinStore(KeyStoreHelper keystore, EncryptedPrefsStore prefs, Gson gson, Base64Helper base64Helper) {
        this.keystore = keystore;
        this.prefs = prefs;
        this.gson = gson;
        this.base64Helper = base64Helper;
    }

    public final void encryptAndStorePin(char[] sdkPin, SdkConfiguration config) throws FTKeyNotFoundException, FTKeystoreOperationException {
        ((KeystoreManager) keystore).deletePinKey();
        // Runs after the previous PIN key is deleted; the JSON result is then encrypted a second
        // time by writeEncrypted before storage.
        var encrypted = ((KeystoreManager) keystore).encryptPin(sdkPin, KeyAccess.PinAccess.INSTANCE);
        prefs.writeEncrypted("encrypted_prefs_sdk_pin_encrypted", gson.toJson(encrypted));
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show through getPin.
     */
    public final void setPin(char[] sdkPin, AuthMethod method) {
        this.unlockMethod = method;
        this.pin = sdkPin;
    }

    public final boolean hasPin() throws FTKeyNotFoundException, FTKeystoreOperationException {
        var pinUtf8 = prefs.readEncrypted("encrypted_prefs_sdk_pin_encrypted");
        // Reading the entry decrypts it, so this can throw keystore errors; both the entry and the
        // PIN key must exist.
        return pinUtf8 != null && ((KeystoreManager) keystore).hasPinKey();
    }

    public final void clearPin() throws FTKeystoreOperationException {
        // Removes the entry before deleting the key, so if the deletion throws the entry is
        // already gone.
        SharedPreferences.Editor editor = prefs.encryptedPrefs.edit();
        editor.remove("encrypted_prefs_sdk_pin_encrypted");
        editor.apply();
        ((KeystoreManager) keystore).deletePinKey();
    }

    public final char[] getPin() throws FTInvalidStateException {
        // Only setPin fills this field, so calling getPin before it, or after setPin with null,
        // throws.
        if (pin == null) {
            throw new FTInvalidStateException("Pin not found in memory");
        }
        return pin;
    }
}
