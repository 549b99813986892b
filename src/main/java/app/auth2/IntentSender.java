/*
 * Turns a MobileAuthRequest into an Intent with the request's action, copies its bundle entries
 * into extras, and sends it through LocalBroadcastManager. Only receivers registered in this
 * process get it.
 */
package app.auth2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public final class IntentSender {
    public final Context context;

    public final void send(MobileAuthRequest request) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager mgr = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.context);
        Intent intentForSending = new Intent(request.action);
        // The keys are copied to an array first, so the loop works from a fixed snapshot of the
        // bundle's key set.
        String[] bundleKeys = (String[])request.bundle.keySet().toArray(new String[0]);

        for (String key : bundleKeys) {
            Object value = request.bundle.get(key);
            // Only String, Boolean, Parcelable, Long and Integer values are copied. Values of any
            // other type are silently dropped.
            if (value instanceof String) {
                intentForSending.putExtra(key, (String)value);
            } else if (value instanceof Boolean) {
                intentForSending.putExtra(key, ((Boolean)value).booleanValue());
            } else if (value instanceof Parcelable) {
                intentForSending.putExtra(key, (Parcelable)value);
            } else if (value instanceof Long) {
                intentForSending.putExtra(key, ((Number)value).longValue());
            } else if (value instanceof Integer) {
                intentForSending.putExtra(key, ((Integer)value).intValue());
            }
        }

        // A local sendBroadcast is asynchronous: receivers run later on the main thread, not
        // inside this call.
        mgr.sendBroadcast(intentForSending);
    }

    public IntentSender(Context context) {
        this.context = context;
    }
}
