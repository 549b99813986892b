/*
 * Wi-Fi Direct channel listener that ignores disconnects, shared through one static instance.
 */
package app.wifi;

import android.net.wifi.p2p.WifiP2pManager;

public final class NoOpChannelListener implements WifiP2pManager.ChannelListener {
	/**
	 * Stateless, so one shared instance serves every channel initialization.
	 */
	public static final NoOpChannelListener INSTANCE = new NoOpChannelListener();
	
	@Override
	public final void onChannelDisconnected() {
		// No operation
	}
}
