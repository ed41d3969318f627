/*
 * Checks the file cache behind BitmapStorage. A stored copy younger than ttl is kept. An older one
 * is downloaded again from the stub portal and shown in the ImageView. A download that breaks off
 * removes the copy.
 */
package dallafen.masa.shahidfree;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import stubs.PortalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BitmapStorageTest extends TestSupport {

	/** Answers one request with a response that breaks off part way; returns its address. */
	static String brokenDownload() throws Exception {
		// Port 0 takes any free port on the loopback interface, and a backlog of 1 is enough for
		// the single request.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket listening = server; Socket client = listening.accept()) {
				client.getInputStream().read(new byte[4096]);
				// Sends a chunked response with one chunk and no closing zero-length chunk.
				// Closing the socket right after cuts the body short.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n".getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/logo.png";
	}

	@Test
	public void keepsAFreshCopyAndReplacesAStaleOneShowingItOnTheHomeScreen() throws Exception {
		PortalServer portal = startPortal(tmp.getRoot());
		try {
			byte[] png = Files.readAllBytes(new File("src/main/res/drawable/back14.png").toPath());
			Files.write(new File(tmp.getRoot(), "logo.png").toPath(), png);
			String url = "http://127.0.0.1:" + portal.port() + "/logo.png";
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			BitmapStorage.storeBitmap(home, url, new ByteArrayInputStream("old".getBytes()));
			// Cached files are named after the URL with each slash turned into an underscore.
			File cached = new File(home.getFilesDir(), url.replaceAll("/", "_"));
			ImageView img = new ImageView(home);

			BitmapStorage.storeBitmapFromUrl(home, url, url, img);
			assertNull(BitmapStorage.bdt);
			assertArrayEquals("old".getBytes(), Files.readAllBytes(cached.toPath()));

			// Backdating the copy by ttl plus one second makes it stale, so the next call fetches
			// the PNG.
			cached.setLastModified(System.currentTimeMillis() - BitmapStorage.ttl - 1000);
			BitmapStorage.storeBitmapFromUrl(home, url, url, img);
			idleUntil(() -> img.getDrawable() != null);
			assertArrayEquals(png, Files.readAllBytes(cached.toPath()));
			assertNotNull(BitmapStorage.bitmapFromFile(home, url));

			// A download that breaks off leaves no partial copy to pass for a fresh one.
			cached.setLastModified(System.currentTimeMillis() - BitmapStorage.ttl - 1000);
			// The first argument still names the cache file, while the second points the download
			// at the broken server.
			BitmapStorage.storeBitmapFromUrl(home, url, brokenDownload(), null);
			idleUntil(() -> !cached.exists());
		} finally {
			portal.stop();
		}
	}
}
