/*
 * Holds Wi-Fi scanning state in static fields shared across the app and turns raw scan results
 * into a filtered list. dispatchScanResults clears the in-progress flag and reads the latest
 * results from WifiManager. It keeps the results ScanResultFilter accepts and passes them to the
 * scan listener. WifiNetworkCallback also reads connectivityManager and scanListener from here.
 */
package app.wifi;

import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import app.adaptive2.AdaptiveScanManager;
import app.filter.ScanResultFilter;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.Deferred;

public final class WifiScanner {
	/**
	 * These statics start as null and false, and must be assigned elsewhere before scanning does
	 * anything.
	 */
	public static WifiManager wifiManager;
	public static ConnectivityManager connectivityManager;
	public static boolean scanInProgress;
	public static boolean enabled;
	public static ScanListener scanListener;
	public static Deferred<Unit> resultsFlow;
	
	/**
	 * With no manager set, Wi-Fi is reported as off.
	 */
	public static final boolean isWifiEnabled() {
		WifiManager manager = wifiManager;
		if (manager != null) {
			return manager.isWifiEnabled();
		}
		return false;
	}
	
	/**
	 * Dispatches the scan results to the registered scan listener.
	 */
	public static final void dispatchScanResults() {
		// Cleared first, so the flag resets even when no listener is registered.
		scanInProgress = false;
		Iterable<ScanResult> results = wifiManager != null ? wifiManager.getScanResults() : null;
		// A missing manager or null results become an empty list, so the listener then receives an
		// empty filtered list.
		Iterable scanResults = results != null ? results : EmptyList.INSTANCE;
		
		ScanListener listener = scanListener;
		if (listener == null) return;
		
		ArrayList<ScanResult> filtered = new ArrayList<>();
		java.util.Iterator<ScanResult> it = scanResults.iterator();
		while (it.hasNext()) {
			ScanResult element = it.next();
			// Only results accepted by the filter reach the listener, in their original order.
			if (ScanResultFilter.accepts(element)) {
				filtered.add(element);
			}
		}
		((AdaptiveScanManager) listener).onScanResults(filtered);
	}
	
	/**
	 * Interface for receiving Wifi scan results and Wifi info changes.
	 */
	public interface ScanListener {
		void onWifiInfoChanged(WifiInfo wifiInfo);

		void onScanResults(List<ScanResult> scanResults);
	}
}
