package app.wifi;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Service discovery of the adaptive scan: each service found is queued and resolved one at a time
 * (the resolver hands on to the next one when it is done).
 */
public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
	public final NsdDiscoverer discoverer;

	public NsdDiscoveryListener(NsdDiscoverer discoverer) {
		this.discoverer = discoverer;
	}

	@Override
	public void onServiceFound(NsdServiceInfo service) {
		discoverer.pendingServices.add(service);
		// Only one resolve may run at a time; a running one picks the queued service up.
		if (discoverer.resolving.compareAndSet(false, true)) {
			NsdDiscoverer.resolveNext(discoverer);
		}
	}

	@Override
	public void onServiceLost(NsdServiceInfo service) {
	}

	@Override
	public void onDiscoveryStarted(String serviceType) {
	}

	@Override
	public void onDiscoveryStopped(String serviceType) {
	}

	@Override
	public void onStartDiscoveryFailed(String serviceType, int errorCode) {
		discoverer.registrationListener = null;
	}

	@Override
	public void onStopDiscoveryFailed(String serviceType, int errorCode) {
	}
}
