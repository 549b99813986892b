package app.auth2;

import auth.AuthMethod;

import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import config.SdkConfiguration;

/**
 * Where the SDK keeps the PIN behind its lock (SdkPinStore): encrypted under the PIN key, and in
 * memory after an unlock.
 */
public interface PinStore {

    void encryptAndStorePin(char[] sdkPin, SdkConfiguration config) throws FTKeyNotFoundException, FTKeystoreOperationException;

    void setPin(char[] sdkPin, AuthMethod method);

    boolean hasPin() throws FTKeyNotFoundException, FTKeystoreOperationException;

    void clearPin() throws FTKeystoreOperationException;

    char[] getPin() throws FTInvalidStateException;
}
