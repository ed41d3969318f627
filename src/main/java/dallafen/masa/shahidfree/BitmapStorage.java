/*
 * Caches image files in the app's files directory, named after a key with each '/' replaced by
 * '_'. storeBitmapFromUrl queues a download on a shared downloader, created on first need, unless
 * the file is still fresh. storeBitmap writes a stream right away. bitmapFromFile decodes a stored
 * file. closeBdt stops the downloader, and the next queued store creates a new one.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class BitmapStorage {

	/**
	 * Equals 259,200,000 ms.
	 */
	final static long ttl = 3L * 24L * 60L * 60L * 1000L; // 3 days

	static BitmapDownloaderThread bdt = null;
	
	public static void storeBitmapFromUrl(Context context, String url,
			String photo_url, ImageView img) {
		try {

			// For example, "a/b/c" becomes "a_b_c". The same mapping in every method lets them
			// find one another's files.
			url = url.replaceAll("/", "_");
			File file = new File(context.getFilesDir(), url);

			long now = new Date().getTime();

			// A file modified 2 days ago is kept. One modified 4 days ago is downloaded again over
			// the old copy.
			if (file.exists() && (now - file.lastModified()) < ttl) {
				return;
			} else if (photo_url == null || photo_url.isEmpty()) {
				return;
			} else {
				
				//start background
				if(bdt == null)
					bdt = new BitmapDownloaderThread();
								
				// Builds the same path as the File above, which is where bitmapFromFile looks.
				bdt.queueDownload(photo_url, context.getFilesDir() + "/" + url,img);					
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void storeBitmap(Context context, String url, InputStream stream) {
		try {

			url = url.replaceAll("/", "_");
			File file = new File(context.getFilesDir(), url);
			// The caller's stream is not closed here.
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);

			int buffSize = 4000;
			byte[] buffer = new byte[buffSize];
			int size = 0;
			try {
				while ((size = stream.read(buffer, 0, buffer.length)) > 0) {
					fos.write(buffer, 0, size);
				}
			} catch (Exception e) {
				// A partial file would pass for a cached copy until ttl runs out.
				file.delete();
				throw e;
			} finally {
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing, cannot be decoded, or reading fails.
	 */
	public static Bitmap bitmapFromFile(Context context, String url) {

		Bitmap bitmap = null;
		try {
			url = url.replaceAll("/", "_");
			File file = new File(context.getFilesDir(), url);

			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);

				bitmap = BitmapFactory.decodeStream(fis);										
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static void closeBdt() {
		if(bdt != null) {
			bdt.Close();
			bdt = null;
		}		
	}

}
