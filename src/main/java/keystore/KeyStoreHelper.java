package keystore;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

/**
 * The SDK's key store as its flows see it (implemented by KeystoreManager): they read the device's
 * public key through it and cast to KeystoreManager for the rest.
 */
public interface KeyStoreHelper {

    String getPublicKey() throws FTKeyNotFoundException, FTKeystoreOperationException;
}
