/*
 * Wi-Fi Direct action listener that ignores both success and failure results.
 */
package app.wifi;

import android.net.wifi.p2p.WifiP2pManager;

public final class NoOpActionListener implements WifiP2pManager.ActionListener {
	@Override
	public final void onSuccess() {
		// intentionally blank
	}
	
	@Override
	public final void onFailure(int reasonCode) {
		// intentionally blank
	}
}
