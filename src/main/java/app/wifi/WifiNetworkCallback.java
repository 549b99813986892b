/*
 * Waits for network capabilities that carry a WifiInfo, forwards it to the scan listener stored in
 * WifiScanner, then unregisters itself so only the first such update is delivered.
 */
package app.wifi;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;

import app.adaptive2.AdaptiveScanManager;

/**
 * ConnectivityManager.NetworkCallback for receiving WifiInfo.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
	@Override
	public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
		super.onCapabilitiesChanged(network, networkCapabilities);
		TransportInfo transportInfo = networkCapabilities.getTransportInfo();
		WifiInfo wifiInfo = null;
		// Covers both a null transport info and a non-Wi-Fi one; neither triggers forwarding or
		// unregistering.
		if (transportInfo instanceof WifiInfo) {
			wifiInfo = (WifiInfo) transportInfo;
		}
		
		if (wifiInfo != null) {
			// The stored listener is cast to AdaptiveScanManager, so any other ScanListener type
			// would throw here.
			WifiScanner.ScanListener listener = WifiScanner.scanListener;
			if (listener != null) {
				((AdaptiveScanManager) listener).onWifiInfoChanged(wifiInfo);
			}
			ConnectivityManager manager = WifiScanner.connectivityManager;
			if (manager != null) {
				manager.unregisterNetworkCallback(this);
			}
		}
	}
	
	public WifiNetworkCallback() {
		// Asks the platform to include location-sensitive fields in the WifiInfo rather than
		// redacting them.
		super(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO);
	}
}
