package dallafen.masa.shahidfree;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to a portal's load.php: GET with the box's MAC in a cookie and, after the handshake,
 * the session token as a bearer; answers are JSON objects whose result is under "js".
 */
public class StalkerProtocol {

	public static String getPortalScheme() {
		return "http";
	}

	/**
	 * Returns the "js" value of the answer to action (with extra, already encoded, parameters).
	 * Throws on a refusal (HTTP status other than 200) or an unreadable answer.
	 */
	static Object request(String mac, String host, String auth, String action) throws Exception {
		URL url = new URL(getPortalScheme() + "://" + host
				+ "/stalker_portal/server/load.php?type=stb&action=" + action + "&JsHttpRequest=1-xml");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestProperty("Cookie", "mac=" + mac);
		if (auth != null)
			connection.setRequestProperty("Authorization", "Bearer " + auth);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("portal answered " + connection.getResponseCode() + " to " + action);
			InputStream stream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4000];
			int size;
			while ((size = stream.read(buffer)) > 0)
				body.write(buffer, 0, size);
			stream.close();
			return new JSONObject(body.toString("UTF-8")).get("js");
		} finally {
			connection.disconnect();
		}
	}

	public static String handshake(String mac, String host) throws Exception {
		return ((JSONObject) request(mac, host, null, "handshake")).getString("token");
	}

	public static String getParentPassword(String mac, String host, String auth) throws Exception {
		return ((JSONObject) request(mac, host, auth, "get_profile")).getString("parent_password");
	}

	/**
	 * Asks the portal to change the parent password. Returns the portal's answer, or "error" when
	 * it refuses or the request fails.
	 */
	public static String sendParentPassInfo(String mac, String host, String auth, String parentPass, String newPass, String repeatPass) {
		try {
			Object js = request(mac, host, auth, "set_parent_password&parent_password=" + encode(parentPass)
					+ "&pass=" + encode(newPass) + "&repeat_pass=" + encode(repeatPass));
			if (Boolean.TRUE.equals(js))
				return js.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	public static void setParentPassword(String parentPassword) {
		Constants.parentPassword = parentPassword;
	}

	static String encode(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}
}
