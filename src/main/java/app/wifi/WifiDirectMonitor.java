/*
 * Watches Wi-Fi Direct broadcasts to keep nearby peers current. The constructor gets the
 * WifiP2pManager, opens a channel on the main looper and registers a receiver for four P2P
 * actions. Only a peers-changed broadcast does any work: it requests the peer list with a new
 * PeersListener, which forwards it to the scan manager. The other three actions are received and
 * ignored.
 */
package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

public final class WifiDirectMonitor {
	/**
	 * Listener interface for receiving callbacks from WifiDirectMonitor
	 */
	public interface Listener {
	}
	
	public final WifiP2pManager wifiP2pManager;
	public final WifiP2pManager.Channel channel;
	public final Listener listener;
	
	public WifiDirectMonitor(Context context, Listener listener) {
		Context c = context;
		this.listener = listener;
		// May be null on devices without Wi-Fi Direct; the channel then stays null too.
		this.wifiP2pManager = c.getSystemService(WifiP2pManager.class);
		WifiP2pManager manager = this.wifiP2pManager;
		WifiP2pManager.Channel ch = null;
		if (manager != null) {
			// Using the main looper delivers channel callbacks on the main thread; disconnects are
			// ignored by NoOpChannelListener.
			ch = manager.initialize(c, Looper.getMainLooper(), NoOpChannelListener.INSTANCE);
		}
		this.channel = ch;
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.p2p.STATE_CHANGED");
		intentFilter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
		intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
		intentFilter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
		
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Intents without an action are ignored.
				if (action == null) return;
				switch (action) {
					case "android.net.wifi.p2p.STATE_CHANGED":
						break;
					case "android.net.wifi.p2p.PEERS_CHANGED": {
						// Checked again here because the manager may be null, in which case peer
						// changes are dropped.
						WifiP2pManager manager = WifiDirectMonitor.this.wifiP2pManager;
						if (manager != null) {
							// A fresh listener is created for each peers-changed broadcast.
							PeersListener listener = new PeersListener(WifiDirectMonitor.this);
							manager.requestPeers(WifiDirectMonitor.this.channel, listener);
						}
						break;
					}
					case "android.net.wifi.p2p.CONNECTION_STATE_CHANGE":
						break;
					case "android.net.wifi.p2p.THIS_DEVICE_CHANGED":
						break;
				}
			}
		}, intentFilter);
	}
}
