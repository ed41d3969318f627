package iptv.app.core;

/**
 * The connected portal as the category screens see it; filled when a portal is connected.
 */
public class AppConfig {
    // "stalker" for a portal without an account, "account" for one with a username and password.
    public static String portalType = "";
    public static String username = "";
    public static String password = "";
    // scheme://host[:port] of the portal
    public static String serverUrl = "";
    public static String playerApiPath = "/player_api.php";
    public static String seriesApiPath = "/player_api.php";
    // the portal's id: each portal keeps its own category order
    public static String playlistId = "";
}
