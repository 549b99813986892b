/*
 * Receives a Wi-Fi Direct peer list and pushes it into the shared AdaptiveScanManager singleton,
 * then notifies that manager's listeners.
 */
package app.wifi;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;
import java.util.List;

import app.adaptive2.AdaptiveScanManager;
import kotlin.collections.CollectionsKt;

// Hands the current peer list to the scan manager.
public final class PeersListener implements WifiP2pManager.PeerListListener {
	public final WifiDirectMonitor owner;
	
	public PeersListener(WifiDirectMonitor owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPeersAvailable(WifiP2pDeviceList peers) {
		Collection<WifiP2pDevice> deviceList = peers.getDeviceList();
		
		// Copies the platform collection into a list before handing it on.
		List<WifiP2pDevice> devices = CollectionsKt.toList(deviceList);
		// updateNearbyDevices produces a collection that is stored back with setCollection, and
		// notifyListeners runs afterwards so listeners see the update.
		AdaptiveScanManager.INSTANCE.setCollection(AdaptiveScanManager.INSTANCE.getCollection().updateNearbyDevices(devices));
		AdaptiveScanManager.INSTANCE.notifyListeners();
	}
}
