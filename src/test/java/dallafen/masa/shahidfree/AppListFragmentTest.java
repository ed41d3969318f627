/*
 * Checks the home screen's apps grid. Its first cell is User Apps and installed launchable apps
 * follow; clicking an app starts it. Clicking User Apps swaps in the download list, or, with no
 * network, shows a toast and stays. Apps are faked through Robolectric's package manager shadow.
 */
package dallafen.masa.shahidfree;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppListFragmentTest extends TestSupport {

	static GridView grid(HomeActivity home) {
		return (GridView) home.findViewById(R.id.apps_grid_id);
	}

	static String label(GridView grid, int position) {
		// Builds a fresh cell view for the position, with no view to recycle, and reads its app
		// name label.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.app_name)).getText().toString();
	}

	static void click(GridView grid, int position) {
		// Fires an item click with a freshly built cell view and passes the position as the row id
		// too.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void listsLaunchableAppsAfterUserAppsAndLaunchesTheClickedOne() {
		PackageInfo clockPackage = new PackageInfo();
		clockPackage.packageName = "org.example.clock";
		clockPackage.applicationInfo = new ApplicationInfo();
		clockPackage.applicationInfo.packageName = "org.example.clock";
		clockPackage.applicationInfo.nonLocalizedLabel = "Clock";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(clockPackage);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("org.example.clock", new ColorDrawable(Color.RED));
		ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Main");
		// The activity and its MAIN plus LAUNCHER filter make the package count as launchable, not
		// just installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(clock);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(clock, launcher);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = grid(home);

		assertEquals("User Apps", label(grid, 0));
		int position = -1;
		// Starts at 1 because cell 0 is User Apps. If Clock is absent, position stays -1 and the
		// check below fails.
		for (int i = 1; i < grid.getAdapter().getCount(); i++)
			if (label(grid, i).equals("Clock"))
				position = i;
		assertTrue(position > 0);

		click(grid, position);
		assertEquals("org.example.clock", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void userAppsOpensTheDownloadListOnlineAndShowsAToastOffline() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored; setting null stands for no
		// connection.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		click(grid(home), 0);
		// Idling the main looper runs the work the click posted, such as the toast or a fragment
		// swap.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please make sure that your device is connected"));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.apps_container) instanceof AppListFragment);

		shadowOf(cm).setActiveNetworkInfo(online);
		click(grid(home), 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.apps_container) instanceof DownloadAppListFragment);
	}
}
