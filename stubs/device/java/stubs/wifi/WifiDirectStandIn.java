package stubs.wifi;

import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * STAND-IN for the phone's Wi-Fi Direct radio (a device, not rebuilt), installed as a Robolectric
 * shadow for every run: Robolectric's WifiP2pManager shadow hands out a channel without its
 * listener table and leaves discoverPeers to the framework, which then fails on it. Here a peer
 * discovery starts and finds no peer, as on a phone with none near.
 */
@Implements(WifiP2pManager.class)
public class WifiDirectStandIn extends ShadowWifiP2pManager {

  @Implementation
  protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
  }
}
