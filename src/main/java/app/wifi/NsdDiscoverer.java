/*
 * Runs NSD service resolution one service at a time. Discovered services wait in a concurrent
 * queue. resolveNext takes the head of the queue and hands it to resolveListener. The resolving
 * flag marks whether a resolve is still under way. stopDiscovery stops platform discovery with the
 * stored listener and then clears that listener.
 */
package app.wifi;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

public abstract class NsdDiscoverer {
	/**
	 * Stops the discovery.
	 */
	public final void stopDiscovery() {
		// Read into a local once, so the null check and the stop call see the same listener.
		NsdDiscoveryListener listener = registrationListener;
		if (listener == null) return;
		
		// Failures from stopServiceDiscovery are swallowed, so the listener is cleared whether or
		// not the stop succeeded.
		try {
			NsdManager manager = nsdManager;
			if (manager != null) {
				manager.stopServiceDiscovery(listener);
			}
		} catch (Exception e) {
			// ignore
		}
		
		registrationListener = null;
	}
	
	public final NsdManager nsdManager;
	public NsdDiscoveryListener registrationListener;
	public WifiServiceResolver resolveListener;
	public AtomicBoolean resolving;
	public ConcurrentLinkedQueue<NsdServiceInfo> pendingServices;
	public List<NsdServiceInfo> discoveredServices;
	
	public NsdDiscoverer(Context context) {
		// getSystemService can return null, which is why callers check nsdManager before use.
		nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
		resolving = new AtomicBoolean(false);
		pendingServices = new ConcurrentLinkedQueue<>();
		discoveredServices = Collections.synchronizedList(new ArrayList<>());
	}
	
	/**
	 * Resolves the next pending service.
	 */
	public static final void resolveNext(NsdDiscoverer discoverer) {
		NsdManager manager = discoverer.nsdManager;
		if (manager == null) return;
		
		NsdServiceInfo service = discoverer.pendingServices.poll();
		
		// A service with a null or blank name or type is not resolved and ends this call.
		boolean isValidService = service != null &&
				(service.getServiceName() != null && !StringsKt.isBlank(service.getServiceName())) &&
				(service.getServiceType() != null && !StringsKt.isBlank(service.getServiceType()));
		
		if (isValidService) {
			try {
				manager.resolveService(service, discoverer.resolveListener);
				// Returning here leaves resolving true until the resolve listener reports back.
				return;
			} catch (Throwable ignored) {
				// Fall through and reset the flag
			}
		}
		
		// Nothing is being resolved any more
		discoverer.resolving.set(false);
	}
}
