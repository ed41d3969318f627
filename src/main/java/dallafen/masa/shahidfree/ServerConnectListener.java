/*
 * Called with the edited Server when the user confirms a portal in ServerDialog.
 */
package dallafen.masa.shahidfree;

public interface ServerConnectListener {
        public void onConnecting(Server server);
    }
