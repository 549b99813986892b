package app.filter;

import android.net.wifi.ScanResult;

/**
 * Which Wi-Fi scan results go into an adaptive collection: networks that name themselves (hidden
 * networks, with an empty SSID, are left out).
 */
public final class ScanResultFilter {

	private ScanResultFilter() {
	}

	@SuppressWarnings("deprecation")
	public static boolean accepts(ScanResult result) {
		return result != null && result.BSSID != null && result.SSID != null && !result.SSID.trim().isEmpty();
	}
}
