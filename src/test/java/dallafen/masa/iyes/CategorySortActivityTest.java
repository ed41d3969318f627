/*
 * Drives the category sort screen against a stub portal whose live, vod and series category lists
 * are JSON files written into the test's temp folder. Each test serves lists, connects an account
 * through Settings, opens the screen and waits for the connecting indicator to hide, then checks
 * the three lists. Sorting takes two clicks: the first picks a row and the second picks the target
 * slot. Back saves the order, so a later open shows it. Other tests cover merging changed server
 * lists with protected names, restoring the server order from the menu, and a refused account.
 */
package dallafen.masa.iyes;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import dallafen.masa.shahidfree.PortalsTest;
import dallafen.masa.shahidfree.R;
import dallafen.masa.shahidfree.TestSupport;
import iptv.app.core.AppConfig;
import iptv.app.core.db.LiveCategoryDb;
import iptv.app.core.db.ProtectedTableDb;
import iptv.app.core.model.CategoryItem;
import stubs.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CategorySortActivityTest extends TestSupport {

	PortalServer portal;

	/**
	 * Writes kind_categories.json as an array whose category_id is the index, so serve("live",
	 * "News", "Sport") gives News id 0 and Sport id 1. Calling it again overwrites the file, which
	 * is how a test changes what the server sends between opens.
	 */
	void serve(String kind, String... names) throws Exception {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < names.length; i++)
			json.append(i == 0 ? "" : ",").append("{\"category_id\":\"").append(i).append("\",\"category_name\":\"").append(names[i]).append("\"}");
		Files.write(new File(tmp.getRoot(), kind + "_categories.json").toPath(), json.append("]").toString().getBytes());
	}

	/** Serves the account ann:pw and connects a portal with the given account through Settings. */
	void connect(String pass) throws Exception {
		// The account file is written before the stub starts, so connect("pw") logs in and
		// connect("wrong") gives the refused-account case.
		Files.write(new File(tmp.getRoot(), "account").toPath(), "ann:pw".getBytes());
		portal = startPortal(tmp.getRoot());
		PortalsTest.addPortal(openSettings(), "127.0.0.1:" + portal.port(), "ann", pass);
	}

	/**
	 * setup() takes the activity through create, start and resume. The wait ends once loading has
	 * hidden the indicator, whether the login worked or not.
	 */
	static CategorySortActivity open() {
		CategorySortActivity screen = Robolectric.buildActivity(CategorySortActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CategorySortActivity.class)).setup().get();
		idleUntil(() -> screen.findViewById(R.id.connecting_indicator).getVisibility() == View.GONE);
		return screen;
	}

	static List<String> names(Vector<? extends CategoryItem> categories) {
		List<String> names = new ArrayList<String>();
		for (CategoryItem category : categories)
			names.add(category.name);
		return names;
	}

	static void clickRow(RecyclerView list, int position) {
		// The short idle lets the list lay out its rows; a row that is not yet laid out has no
		// view holder, and the click would fail.
		idleFor(50);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	static void protect(String table, String name) {
		// The entry is the playlist id joined straight to the name, with no separator, in the form
		// protected entries are stored.
		new ProtectedTableDb(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("INSERT INTO " + table + " (entry) VALUES (?)", new Object[]{AppConfig.playlistId + name});
	}

	static void back(CategorySortActivity screen) {
		// onKeyDown must report back as handled. Waiting until the screen is finishing lets the
		// next open() read the order that back saved.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idleUntil(screen::isFinishing);
	}

	@Test
	public void showsTheServersCategoriesAndSavesTheOrderSortedWithClicks() throws Exception {
		serve("live", "News", "Sport", "Kids");
		serve("vod", "Action", "Comedy");
		serve("series", "Crime");
		try {
			connect("pw");
			CategorySortActivity screen = open();
			assertEquals(Arrays.asList("News", "Sport", "Kids"), names(screen.liveCategories));
			assertEquals(Arrays.asList("Action", "Comedy"), names(screen.movieCategories));
			assertEquals(Arrays.asList("Crime"), names(screen.seriesCategories));

			// Clicking row 2 picks up Kids, and while a row is picked the movie column blocks
			// focus. Clicking row 0 drops it there, giving Kids, News, Sport, and the series
			// column takes focus again.
			clickRow(screen.liveRecycler, 2);
			assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, screen.vodLayout.getDescendantFocusability());
			clickRow(screen.liveRecycler, 0);
			assertEquals(ViewGroup.FOCUS_BEFORE_DESCENDANTS, screen.seriesLayout.getDescendantFocusability());
			assertEquals(Arrays.asList("Kids", "News", "Sport"), names(screen.liveCategories));
			back(screen);

			// A fresh screen reads the order stored by back, not the server's News, Sport, Kids.
			assertEquals(Arrays.asList("Kids", "News", "Sport"), names(open().liveCategories));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void mergesTheServersChangesIntoTheStoredOrder() throws Exception {
		serve("live", "Adults", "News", "Sport", "Kids");
		serve("vod", "Action", "Comedy", "Drama");
		serve("series", "Crime", "History");
		try {
			connect("pw");
			protect("catptable", "Sport");
			// An empty store takes the server's order, less the protected names.
			assertEquals(Arrays.asList("Adults", "News", "Kids"), names(open().liveCategories));

			// Trace: News drops out because it is no longer served, Sport is served but protected,
			// and Adults stays because it was stored and is now protected. Music and Weather are
			// new, and Adult Movies is new but goes last. Movies put new Horror before stored
			// Drama; series keep History with Adult Series after it.
			serve("live", "Music", "Kids", "Adult Movies", "Sport", "Weather");
			serve("vod", "Drama", "Horror");
			serve("series", "History", "Adult Series");
			protect("catptable", "Adults");
			CategorySortActivity screen = open();
			// New names first, then the stored ones still served or protected, new adult names last.
			assertEquals(Arrays.asList("Music", "Weather", "Adults", "Kids", "Adult Movies"), names(screen.liveCategories));
			assertEquals(Arrays.asList("Horror", "Drama"), names(screen.movieCategories));
			assertEquals(Arrays.asList("History", "Adult Series"), names(screen.seriesCategories));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void menuRestoresTheServersOrderUnlessCancelled() throws Exception {
		serve("live", "News", "Sport");
		serve("vod", "Action");
		serve("series", "Crime");
		try {
			connect("pw");
			CategorySortActivity screen = open();
			// Moves Sport above News and saves it, so the menu has a stored order to restore from.
			clickRow(screen.liveRecycler, 1);
			clickRow(screen.liveRecycler, 0);
			back(screen);
			CategorySortActivity again = open();
			assertEquals(Arrays.asList("Sport", "News"), names(again.liveCategories));

			again.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			// Cancel closes the dialog and leaves the stored order as it was.
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_cancel_button).performClick();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(Arrays.asList("Sport", "News"), names(again.liveCategories));

			again.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok_button).performClick();
			// OK brings back the server's order News, Sport. The reload ends later, so the test
			// waits for it.
			idleUntil(() -> names(again.liveCategories).equals(Arrays.asList("News", "Sport")));
			assertEquals(Arrays.asList("Action"), names(again.movieCategories));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void aRefusedAccountHidesTheIndicatorAndLeavesTheListsEmpty() throws Exception {
		serve("live", "News");
		try {
			connect("wrong");
			LiveCategoryDb liveDb = new LiveCategoryDb(RuntimeEnvironment.getApplication());
			// Seeds a stored order for this playlist before the refused connection, so back can be
			// checked against it.
			liveDb.addCategory("Sport", AppConfig.playlistId);
			CategorySortActivity screen = open();
			assertTrue(screen.liveCategories.isEmpty());
			// No adapter is set when nothing was loaded.
			assertNull(screen.liveAdapter);
			assertNull(screen.seriesAdapter);
			// Back keeps the stored order that the empty screen never showed.
			back(screen);
			assertEquals(Arrays.asList("Sport"), liveDb.getCategoryNames(AppConfig.playlistId));
		} finally {
			portal.stop();
		}
	}
}
