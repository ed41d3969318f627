package dallafen.masa.shahidfree;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import stubs.PortalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BitmapStorageTest extends TestSupport {

	@Test
	public void keepsAFreshCopyAndReplacesAStaleOneShowingItOnTheHomeScreen() throws Exception {
		PortalServer portal = startPortal(tmp.getRoot());
		try {
			byte[] png = Files.readAllBytes(new File("src/main/res/drawable/back14.png").toPath());
			Files.write(new File(tmp.getRoot(), "logo.png").toPath(), png);
			String url = "http://127.0.0.1:" + portal.port() + "/logo.png";
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			BitmapStorage.storeBitmap(home, url, new ByteArrayInputStream("old".getBytes()));
			File cached = new File(home.getFilesDir(), url.replaceAll("/", "_"));
			ImageView img = new ImageView(home);

			BitmapStorage.storeBitmapFromUrl(home, url, url, img);
			assertNull(BitmapStorage.bdt);
			assertArrayEquals("old".getBytes(), Files.readAllBytes(cached.toPath()));

			cached.setLastModified(System.currentTimeMillis() - BitmapStorage.ttl - 1000);
			BitmapStorage.storeBitmapFromUrl(home, url, url, img);
			idleUntil(() -> img.getDrawable() != null);
			assertArrayEquals(png, Files.readAllBytes(cached.toPath()));
			assertNotNull(BitmapStorage.bitmapFromFile(home, url));
		} finally {
			portal.stop();
		}
	}
}
