/*
 * Checks the User Apps download list. It reads a JSON array of name, icon and apk URLs from
 * Constants.appsListUrl, shows one cell per app and caches the icons. A click saves the apk as
 * app.apk in the files folder and starts an installer intent for it. Back returns to the plain app
 * list. An unreadable list or apk each shows its own toast and starts nothing.
 */
package dallafen.masa.shahidfree;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.PortalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadAppListFragmentTest extends TestSupport {

	static GridView openUserApps(HomeActivity home) {
		// Clicking cell 0 swaps fragments, so the grid is looked up again afterwards; the new grid
		// has the same view id.
		AppListFragmentTest.click(AppListFragmentTest.grid(home), 0);
		idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.apps_container) instanceof DownloadAppListFragment);
		return AppListFragmentTest.grid(home);
	}

	@Test
	public void listsTheAppsDownloadsTheClickedApkAndHandsItToTheInstaller() throws Exception {
		File data = tmp.getRoot();
		PortalServer portal = startPortal(data);
		try {
			String base = "http://127.0.0.1:" + portal.port() + "/";
			Files.write(new File(data, "apps.json").toPath(), ("[{\"name\":\"Notes\",\"icon\":\"" + base + "notes.png\",\"apk\":\"" + base
					+ "notes.apk\"},{\"name\":\"Radio\",\"icon\":\"" + base + "radio.png\",\"apk\":\"" + base + "radio.apk\"}]").getBytes());
			// Only Radio's icon and apk are written; the Notes entries point at files absent from
			// the folder.
			Files.copy(new File("src/main/res/drawable/back12.png").toPath(), new File(data, "radio.png").toPath());
			byte[] apk = "radio apk bytes".getBytes();
			Files.write(new File(data, "radio.apk").toPath(), apk);
			Constants.appsListUrl = base + "apps.json";
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

			GridView grid = openUserApps(home);
			idleUntil(() -> grid.getAdapter().getCount() == 2);
			assertEquals("Radio", AppListFragmentTest.label(grid, 1));
			idleUntil(() -> BitmapStorage.bitmapFromFile(home, base + "radio.png") != null);

			AppListFragmentTest.click(grid, 1);
			idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
			Intent installer = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			// The apk is handed over through the app's file provider, and the read grant lets the
			// installer open it.
			assertEquals("dallafen.masa.shahidfree.fileprovider", installer.getData().getAuthority());
			assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertArrayEquals(apk, Files.readAllBytes(new File(home.getFilesDir(), "app.apk").toPath()));

			home.getOnBackPressedDispatcher().onBackPressed();
			idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.apps_container) instanceof AppListFragment);
		} finally {
			portal.stop();
		}
	}

	@Test
	public void showsAToastWhenTheListOrTheApkCannotBeRead() throws Exception {
		PortalServer portal = startPortal(tmp.getRoot());
		try {
			String base = "http://127.0.0.1:" + portal.port() + "/";
			Constants.appsListUrl = base + "missing.json";
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			openUserApps(home);
			idleUntil(() -> "Could not load the apps list.".equals(ShadowToast.getTextOfLatestToast()));

			// The new list has an empty icon and an apk the folder lacks, so loading the list
			// works and only the download fails.
			Files.write(new File(tmp.getRoot(), "apps.json").toPath(), ("[{\"name\":\"Gone\",\"icon\":\"\",\"apk\":\"" + base + "gone.apk\"}]").getBytes());
			Constants.appsListUrl = base + "apps.json";
			// Going back and reopening makes the page load the list again from the new URL.
			home.getOnBackPressedDispatcher().onBackPressed();
			idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.apps_container) instanceof AppListFragment);
			GridView grid = openUserApps(home);
			idleUntil(() -> grid.getAdapter().getCount() == 1);
			AppListFragmentTest.click(grid, 0);
			idleUntil(() -> "Download failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
			// A failed download starts no installer.
			assertEquals(null, shadowOf(home).peekNextStartedActivity());
		} finally {
			portal.stop();
		}
	}
}
