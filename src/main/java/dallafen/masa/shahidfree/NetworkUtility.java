/*
 * Collects the device's hardware addresses as colon-separated hex strings. It falls back to one
 * address derived from the Android id when no interface exposes one, so callers always get at
 * least one entry.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtility {

	/**
	 * The hardware addresses of this device's interfaces as "AA:BB:CC:DD:EE:FF". Never empty: a
	 * device that shows none gets one made from its Android id.
	 */
	public static String[] getMacAddresses(Context context) {
		List<String> macs = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] hw = ni.getHardwareAddress();
				// Interfaces with no address, or one that is not exactly 6 bytes, are skipped.
				if (hw != null && hw.length == 6)
					macs.add(format(hw));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (macs.isEmpty()) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			int hash = String.valueOf(androidId).hashCode();
			// The first three bytes are fixed and the last three are the low 24 bits of the id
			// string's hash. String.valueOf turns a null id into "null", so a hash is still
			// produced and the result is the same on every call.
			macs.add(format(new byte[]{0x00, 0x1A, 0x79, (byte) (hash >> 16), (byte) (hash >> 8), (byte) hash}));
		}
		return macs.toArray(new String[0]);
	}

	static String format(byte[] hw) {
		StringBuilder sb = new StringBuilder();
		for (byte b : hw) {
			if (sb.length() > 0)
				sb.append(':');
			// %02X prints a byte as two hex digits, negative bytes included. The bytes {0x0A, -1}
			// format as "0A:FF".
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
