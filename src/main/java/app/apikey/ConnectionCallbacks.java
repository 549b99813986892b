/*
 * Callbacks told when a connection is established or suspended with a cause code.
 */
package app.apikey;

import android.os.Bundle;

public interface ConnectionCallbacks
{
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
