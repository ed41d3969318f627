/*
 * Holds one portal connection record (host, MAC, optional username and password, active flag,
 * numeric id) and a static list of all records that adapters and dialogs share. getServers,
 * addServer, getServer, updateServer, count and clear lock on the list itself. clear resets the
 * list to a single placeholder with id 0 and empty fields, which ServerListAdapter shows as the
 * add-portal row. Records are Serializable, so their instance fields are what gets written.
 */
package dallafen.masa.shahidfree;

import android.util.Log;

import java.io.Serializable;
import java.util.Vector;

public class Server implements Serializable {


    private static final long serialVersionUID = 11L;
    private static final String TAG = "Server";
    String host;
    String mac;
    String username = "";
    String password = "";
    boolean useCredential;
    boolean active;
    int id;

    /**
     * Shared across the app. Its order is the row order that ServerListAdapter uses for positions.
     */
    static Vector<Server> servers = new Vector<Server>();

    public Server(int id, String host, String mac) {
        this.id = id;
        this.host = host;
        this.mac = mac;
    }

    /**
     * Credentials are stored as given, even when useCredential is false.
     */
    public Server(int id, String host, String mac, String username, String password, boolean useCredential, boolean active) {
        this.id = id;
        this.host = host;
        this.mac = mac;
        this.username = username;
        this.password = password;
        this.useCredential = useCredential;
        this.active = active;
    }

    public void setCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void useCredential(boolean usecredential) {
        this.useCredential = usecredential;
    }

    public void clearCredential() {
        this.useCredential = false;
        this.username = "";
        this.password = "";
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isCredetialUsed() {
        return this.useCredential;
    }

    public boolean isActive() {
        return active;
    }

    public String getMac() {
        return this.mac;
    }

    public static Vector<Server> getServers() {
        synchronized (servers) {
            return servers;
        }
    }

    public static void addServer(Server server) {
        synchronized (servers) {
            servers.add(server);
        }
    }

    /**
     * Takes a list index, not an id; an index out of range throws ArrayIndexOutOfBoundsException.
     */
    public static Server getServer(int position) {
        synchronized (servers) {
            return (servers.get(position));
        }
    }

    /**
     * Matches by id and changes only the first match. An unknown id changes nothing and adds no
     * record.
     */
    public static void updateServer(int id, String host, String mac, String username, String password, boolean useCredential, boolean active) {
        synchronized (servers) {
            for (Server s : servers) {
                if (s.getId() == id) {
                    s.setHost(host);
                    s.setMac(mac);
                    s.setCredential(username, password);
                    s.useCredential(useCredential);
                    s.setActive(active);
                    break;
                }
            }
        }
    }

    public static void addNewServer(int id, String host, String mac, String username, String password, boolean useCredential, boolean active) {
        Server server = new Server(id, host, mac, username, password, useCredential, active);
        servers.add(server);
    }
    /**
     * Inserting at 0 moves every other record one position later, so adapter positions shift by
     * one.
     */
    public static void addServerAtFirstIndex(int id, String host, String mac, String username, String password, boolean useCredential, boolean active) {
        Server server = new Server(id, host, mac, username, password, useCredential, active);
        servers.add(0,server);
        Log.d(TAG, "addServerAtFirstIndex: "+servers.size());
    }

    public static int count() {
        synchronized (servers) {
            return servers.size();
        }
    }

    /**
     * Afterwards the list holds exactly one record, the id-0 placeholder, so count returns 1, not
     * 0. The nested add runs while the same lock is held, which the owning thread may re-enter.
     */
    public static void clear() {
        synchronized (servers) {
            servers.clear();
            addServerAtFirstIndex(0,"","","",
                    "",false,false);
        }
    }
}
