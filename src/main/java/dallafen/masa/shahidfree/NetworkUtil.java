/*
 * Reports which kind of network is connected, read from the platform's active network info.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * The connected network's kind: "wifi", "ethernet", "mobile", or "none".
	 */
	public static String getConnectivityStatusString(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "none";
		// Any connected type other than Wi-Fi or Ethernet, such as Bluetooth or VPN, is reported
		// as "mobile".
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "wifi";
			case ConnectivityManager.TYPE_ETHERNET:
				return "ethernet";
			default:
				return "mobile";
		}
	}
}
