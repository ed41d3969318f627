/*
 * Downloads files in the background with two worker threads that share one FIFO queue. Each worker
 * takes the head item, streams its URL to the destination file, and then, if an ImageView was
 * given, decodes the file on the UI thread and shows it. An empty queue makes a worker sleep one
 * second before it polls again. Close clears the run flag and joins both threads, so it blocks
 * until each worker finishes its current download or sleep.
 */
package dallafen.masa.shahidfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class BitmapDownloaderThread implements Runnable {

	static String TAG = "BitmapDownloaderThread";
	/**
	 * Cleared by Close. Each worker checks it once per loop pass.
	 */
	Boolean isRunning = true;

	Thread thread1,thread2;
	
	ArrayList<QueueItem> queue = new ArrayList<QueueItem>();
	

	/**
	 * Both threads run this same Runnable, so they share the queue and the flag.
	 */
	public BitmapDownloaderThread() {
		thread1 = new Thread(this);
		thread1.start();
		thread2 = new Thread(this);
		thread2.start();
	}
	
	public void Close() {
		isRunning = false;
		try {
			thread1.join();
			thread2.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (isRunning) {
			
			QueueItem qitem = dequeueDownload();
			// An interrupt during this sleep ends that worker for good.
			if(qitem == null) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					return;
				}
				continue;
			}
			
			try {

				Log.d(TAG, "Downloading " + qitem.source + " to " + qitem.destination);
				
				final String source = qitem.source;
				final String destination = qitem.destination;
				final ImageView img = qitem.img;
				
				URL url = new URL(source);
				URLConnection connection = url.openConnection();
				InputStream stream = connection.getInputStream();

				final File file = new File(destination);
				// createNewFile does nothing if the file exists. The FileOutputStream below
				// truncates it anyway.
				file.createNewFile();
				
				FileOutputStream fos = new FileOutputStream(file);

				// Copies in 4000-byte chunks. A read result of 0 or -1 ends the loop.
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
					stream.close();
				}
				
				
				if(img != null) {
					// Decoding waits until the file is fully written, and the ImageView is only
					// touched on the UI thread of HomeActivity's instance.
					HomeActivity.getInstance().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								FileInputStream fis = new FileInputStream(file);
						        Bitmap bitmap = BitmapFactory.decodeStream(fis);
						        img.setImageBitmap(bitmap);
						        fis.close();
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						
					});
						
					Thread.sleep(2);
				}
			} catch (Exception e) {
				// A failed item is logged and dropped, and the worker moves on to the next one.
				e.printStackTrace();
			}
		}
	}

	class QueueItem {
		public String source, destination;
		public ImageView img;
		
		public QueueItem(String source, String destination, ImageView img) {
			super();
			this.source = source;
			this.destination = destination;
			this.img = img;
		}
		
	}
	
	public synchronized void queueDownload(String source, String destination,ImageView img) {
		queue.add(new QueueItem(source, destination,img));
	}
	
	/**
	 * Takes items from the head, so downloads start in the order they were queued. Returns null
	 * when the queue is empty.
	 */
	synchronized QueueItem dequeueDownload() {
		if(queue.isEmpty())
			return null;
		QueueItem source =  queue.get(0);
		queue.remove(0);
		return source;
	}

}
