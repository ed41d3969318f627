package dallafen.masa.shahidfree;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Vector;

import dallafen.masa.shahidfree.Databases.CatDatabase;
import dallafen.masa.shahidfree.Databases.ServersDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoresTest extends TestSupport {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void portalStoreFillsTheRegistryAfterTheAddRow() {
		ServersDB db = ServersDB.createInstance(context);
		db.addNewServer(4, "a.example:8080", "00:1A:79:00:00:04", "ann", "pw", 1, 0);
		db.addNewServer(7, "b.example", "00:1A:79:00:00:07", "bob", "", 1, 1);
		db.addNewServer(7, "duplicate.example", "", "", "", 0, 0);
		db.addNewServer(9, "d.example", null, null, null, 0, 0);

		Vector<Server> servers = db.getAllServers();
		assertEquals(3, servers.size());
		assertEquals(4, Server.count());
		assertEquals(0, Server.getServer(0).getId());
		assertEquals("b.example", Server.getServer(2).getHost());
		assertTrue(servers.get(0).isCredetialUsed());
		// Credentials count only when both user and password are stored.
		assertFalse(servers.get(1).isCredetialUsed());
		assertEquals("", servers.get(1).getUsername());
		assertTrue(servers.get(1).isActive());
		assertEquals("", servers.get(2).getPassword());

		db.updateServer(4, "c.example", "00:1A:79:00:00:04", "ann", "pw", 0, 1);
		assertEquals("c.example", db.getAllServers().get(0).getHost());
		assertFalse(db.getAllServers().get(0).isCredetialUsed());
		db.deleteCategory("4", ServersDB.TABLE_SERVERS);
		assertEquals(Arrays.asList("7", "9"), db.getExistingServersId());
		db.deleteServersTable();
		assertTrue(db.getAllServers().isEmpty());
		assertEquals(1, Server.count());
	}

	@Test
	public void categoryStoreKeepsOneOrderPerKind() {
		CatDatabase db = new CatDatabase(context);
		db.insertCatData("News", CatDatabase.TABLE_CAT);
		db.insertCatData("Sport", CatDatabase.TABLE_CAT);
		db.insertCatData("News", CatDatabase.TABLE_CAT);
		db.insertCatData("Drama", CatDatabase.TABLE_MOVIE_CAT);
		assertEquals(Arrays.asList("News", "Sport", "News"), db.getCategoryData(CatDatabase.TABLE_CAT));
		assertEquals(Arrays.asList("Drama"), db.getCategoryData(CatDatabase.TABLE_MOVIE_CAT));
		assertTrue(db.getCategoryData(CatDatabase.TABLE_SER_CAT).isEmpty());
		db.deleteCategory("News", CatDatabase.TABLE_CAT);
		assertEquals(Arrays.asList("Sport"), db.getCategoryData(CatDatabase.TABLE_CAT));
	}

	@Test
	public void favouritesAndPlayerTimesKeepNamesWithQuotes() {
		FavouriteDB favourites = new FavouriteDB(context);
		favourites.addChannel("Al Jazeera");
		favourites.addChannel("O'Neil TV");
		assertEquals(Arrays.asList("Al Jazeera", "O'Neil TV"), favourites.allChannels());
		favourites.removeChannel("O'Neil TV");
		assertEquals(Arrays.asList("Al Jazeera"), new FavouriteDB(context).allChannels());

		PlayerDB player = new PlayerDB(context);
		assertEquals("60000", player.getChannelTime("O'Neil TV"));
		player.addChannel("O'Neil TV", "1200");
		assertEquals("1200", player.getChannelTime("O'Neil TV"));
		player.updateChannel("O'Neil TV", "1500");
		assertEquals("1500", new PlayerDB(context).getChannelTime("O'Neil TV"));
		assertEquals(Arrays.asList("O'Neil TV"), player.checkExist());
		player.removeChannel("O'Neil TV");
		assertEquals("60000", player.getChannelTime("O'Neil TV"));
	}
}
