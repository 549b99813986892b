/*
 * Builds a DeviceInfo from the application context plus the device UUID and device token read from
 * encrypted preferences. Keystore errors raised while reading either value propagate to the
 * caller.
 */
package app.auth2;

import android.content.Context;

import com.alrenix.sdk.model.internal.DeviceInfo;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

public final class DeviceInfoProvider {
    public final Context context;
    public final EncryptedPrefsStore storage;

    public final DeviceInfo getDeviceInfo() throws FTKeyNotFoundException, FTKeystoreOperationException {
        DeviceInfo.Companion companion = DeviceInfo.Companion;
        // The application context is passed rather than the held one, so DeviceInfo receives an
        // app-scoped context even when an Activity was given to the constructor.
        Context applicationContext = this.context.getApplicationContext();
        String deviceUuid = this.storage.readEncrypted("PREF_ENCRYPTED_DEVICE_UUID");
        String deviceToken = this.storage.readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN");
        return companion.newInstance(applicationContext, deviceUuid, deviceToken);
    }

    public DeviceInfoProvider(Context context, EncryptedPrefsStore storage) {
        this.context = context;
        this.storage = storage;
    }

}
