package dallafen.masa.shahidfree;

import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import dallafen.masa.shahidfree.Databases.ServersDB;
import stubs.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: clears the app's static state that outlives one Robolectric test, runs the
 * main looper while background work finishes, and starts the stand-in portal.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void resetStatics() throws Exception {
		java.lang.reflect.Field instance = ServersDB.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Server.clear();
		StalkerThread.activeServer = null;
		StalkerThread.auth = null;
		Constants.parentPassword = "";
		HomeActivity.instance = null;
		BitmapStorage.closeBdt();
	}

	/** Starts the home screen and opens Settings from it, as a user does. */
	public static SettingActivity openSettings() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.settings_button).performClick();
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out waiting");
			sleep(20);
		}
	}

	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the stand-in portal on a free loopback port, its data in dir (parent password 0000). */
	public static PortalServer startPortal(File dir) throws Exception {
		Files.write(new File(dir, "parent_password").toPath(), "0000".getBytes());
		return PortalServer.start(0, dir.toPath());
	}
}
