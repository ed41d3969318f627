package dallafen.masa.shahidfree;

/**
 * File names and shared values used across the app.
 */
public class Constants {
	public static String databaseFile = "favourites.db";
	public static String playerDatabaseFile = "player.db";
	// Filled from the portal's profile when a portal is connected.
	public static String parentPassword = "";
	// Where the "User Apps" list is read from; points at the app store on this machine by default.
	public static String appsListUrl = "http://localhost:8080/apps.json";
}
