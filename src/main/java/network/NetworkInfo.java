package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The phone's network state as DeviceStatus reports it: the Wi-Fi address, the first IPv4 address
 * of any other interface, and the type of the active connection (ConnectivityManager.TYPE_*, so 1
 * is Wi-Fi; -1 when there is none).
 */
public final class NetworkInfo {

    private final Context context;

    public NetworkInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The Wi-Fi address in dotted form, or "" when Wi-Fi has none. */
    public String getPrimaryIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        int ip = info != null ? info.getIpAddress() : 0;
        if (ip == 0) {
            return "";
        }
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /** The first IPv4 address of an interface that is not the loopback, or "" when none. */
    public String getSecondaryIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }

    /** ConnectivityManager's type of the active network, -1 when not connected. */
    @SuppressWarnings("deprecation")
    public int getConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return active != null && active.isConnected() ? active.getType() : -1;
    }
}
