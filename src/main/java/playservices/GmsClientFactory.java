/*
 * Builds the Play services API client by passing the context, looper, settings and both callbacks
 * to a new PlayServicesClient.
 */
package playservices;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import services.PlayServicesClient;

public final class GmsClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener
    ) {
        // The options argument is not passed on.
        return new PlayServicesClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
