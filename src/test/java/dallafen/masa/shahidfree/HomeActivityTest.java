/*
 * Checks the home screen's start: the apps grid fragment, the system apps heading and the
 * wallpaper chosen in the settings preferences. It also checks that the settings button opens
 * SettingActivity and that a stored active portal is reconnected.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dallafen.masa.shahidfree.Databases.ServersDB;
import stubs.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends TestSupport {

	@Test
	public void startShowsAppsGridSettingsButtonAndChosenWallpaper() {
		// commit() writes synchronously, so the preference is in place when the activity is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences(SettingActivity.sharedPrefName, Context.MODE_PRIVATE)
				.edit().putString(SettingActivity.sharedPrefBackGround, "back13").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		assertSame(home, HomeActivity.getInstance());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.apps_container) instanceof AppListFragment);
		assertEquals("SYSTEM APPS", ((TextView) home.findViewById(R.id.myapps1)).getText().toString());
		// Checks that the background was inflated from the back13 resource named in the
		// preference.
		assertEquals(R.drawable.back13, shadowOf(home.findViewById(R.id.home_layout).getBackground()).getCreatedFromResId());

		home.findViewById(R.id.settings_button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startReconnectsTheActivePortal() throws Exception {
		PortalServer portal = startPortal(tmp.getRoot());
		try {
			ServersDB db = new ServersDB(RuntimeEnvironment.getApplication());
			// Portal 1 points at port 1, and the last argument marks portal 2, the stub, as the
			// active one.
			db.addNewServer(1, "127.0.0.1:1", "00:1A:79:00:00:01", "", "", 0, 0);
			db.addNewServer(2, "127.0.0.1:" + portal.port(), "00:1A:79:00:00:02", "", "", 0, 1);

			Robolectric.buildActivity(HomeActivity.class).setup();

			assertEquals(2, StalkerThread.getActiveServer().getId());
			idleUntil(() -> StalkerThread.getAuth() != null);
			// Connecting also fetches the parent password, here the stub's 0000.
			assertEquals("0000", Constants.parentPassword);
		} finally {
			portal.stop();
		}
	}
}
