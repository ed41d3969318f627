package dallafen.masa.shahidfree;

import iptv.app.core.AppConfig;

/**
 * Connects the box to the active portal: the handshake gives the session token (auth), then the
 * profile gives the parent password. Runs off the UI thread; auth stays null until it succeeds.
 */
public class StalkerThread extends Thread {

	static Server activeServer;
	static String auth;

	final Server server;

	StalkerThread(Server server) {
		this.server = server;
	}

	/**
	 * Makes server the active one (also for the category screens) and starts connecting to it.
	 */
	public static void connect(Server server) {
		synchronized (StalkerThread.class) {
			activeServer = server;
			auth = null;
		}
		AppConfig.serverUrl = StalkerProtocol.getPortalScheme() + "://" + server.getHost();
		AppConfig.username = server.getUsername();
		AppConfig.password = server.getPassword();
		AppConfig.playlistId = String.valueOf(server.getId());
		AppConfig.portalType = server.isCredetialUsed() ? "account" : "stalker";
		new StalkerThread(server).start();
	}

	@Override
	public void run() {
		try {
			String token = StalkerProtocol.handshake(server.getMac(), server.getHost());
			String parentPassword = StalkerProtocol.getParentPassword(server.getMac(), server.getHost(), token);
			synchronized (StalkerThread.class) {
				// A later connect to another portal wins over this one.
				if (activeServer != server)
					return;
				Constants.parentPassword = parentPassword;
				auth = token;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized Server getActiveServer() {
		return activeServer;
	}

	public static synchronized String getAuth() {
		return auth;
	}

	public static synchronized String getMac() {
		return activeServer == null ? null : activeServer.getMac();
	}

	public static synchronized String getHost() {
		return activeServer == null ? null : activeServer.getHost();
	}
}
