package scanning;

import android.content.Context;

import app.wifi.NsdDiscoverer;

/**
 * The network service discovery source the SDK set-up gives the adaptive scan manager.
 */
public final class ScanSource extends NsdDiscoverer {

	public ScanSource(Context context) {
		super(context);
	}
}
