/*
 * Downloads the files listed by a SoftwareUpdate into a temporary folder on a background thread. A
 * Runnable posted every second on a Handler tied to the constructing thread polls the shared
 * downloadState and percentDownload fields to drive a progress dialog. On FINISHED it copies each
 * file to a system folder chosen by its name, or writes known images to block devices with dd,
 * through adb shell commands, then schedules a reboot. Once FINISHED, FAILED or CANCELED has run,
 * the monitor stops re-posting. Creating the object starts the whole process.
 */
package dallafen.masa.shahidfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class ForceUpdate 
{
	private final String tag="ForceUpdate";
	
	SoftwareUpdate softwareUpdate;
	CheckUpdateTask checkUpdate;
	DownloadThread downloadThread;
	private Runnable downloadUpdateMonitor;
	DataOutputStream suOs;
	Process suProcess;
	/**
	 * Written by DownloadThread and read by the monitor; the thread keeps it at 100 or below.
	 */
	int percentDownload;
	enum DownloadState { IDLE, STARTED, DOWNLOADING, FINISHED, FAILED, CANCELED };
	DownloadState downloadState;
	ProgressDialog downloadProgress;
	public static String softwareVersion = "";
	/**
	 * The constructor replaces this with the temp_update folder under the app's files directory
	 * when an update is given, and both cleanup branches delete whatever path it holds.
	 */
	public static String tempUpdate = "/storage/sdcard0/tmp_update";
	int prevPercent = 0;
	/**
	 * Names of downloaded files ending in apk; the per-file copy loop skips them and they are
	 * copied in a separate pass.
	 */
	Vector<String> apksUpdate;
	
	public ForceUpdate( HomeActivity activity, SoftwareUpdate softwareUpdate )
	{
		downloadUpdateMonitor = new Runnable()
		{
			@Override
			public void run()
			{
				// IDLE and STARTED only reschedule, so the dialog waits while determineTotalLength
				// sends its HEAD requests.
				switch( downloadState )
				{
					case IDLE:
					case STARTED:
					{
						new Handler().postDelayed( downloadUpdateMonitor, 1000 );
					}break;
					
					case DOWNLOADING:
					{
						
						// A negative value is shown as one more than the last shown percent, so
						// the bar still moves.
						if (percentDownload < 0)
							percentDownload = prevPercent + 1;
						
						Log.i( tag, "Download percentage " + percentDownload );
						
						if ( downloadProgress != null )
							downloadProgress.setProgress( percentDownload );
						
						prevPercent = percentDownload;
						new Handler().postDelayed( downloadUpdateMonitor, 1000 );
					}break;
					
					case FINISHED:
					{
						//here to update
						if (downloadProgress != null)
							downloadProgress.setMessage("Updating...");
						
						Log.i(tag, "Download is finished. Updating the files.");
						
						//Update the files
						try
						{
							String updateDir = tempUpdate;
							
							// The adb server is started and the system is remounted before any
							// copy, and then given one second before the first command.
							initSuProcess();
							Log.d(tag,"Remount rw system file.");
							remount();
									
							Thread.sleep(1000);
							
							Vector<SoftwareUpdate.UpdateFile> files = softwareUpdate.getFiles();
							for( int i = 0; i < files.size(); i++ )
							{
								File f = new File(files.get(i).source);
								boolean isApk=false;
								if(apksUpdate.contains(f.getName()))
								{
									isApk=true;
								}
								String cmd="";
								if(!isApk)
								{
									// Suffix tests have no dot, so libplayer.so goes to
									// /system/lib and a name only ending in the letters so would
									// too.
									if(f.getName().endsWith("so"))
									{
										cmd = "/system/bin/cp "+updateDir+"/"+f.getName()+" /system/lib/\n";
									}
									else if(f.getName().endsWith("zip") || f.getName().endsWith("jpg") || f.getName().endsWith("png")
											|| f.getName().endsWith("gif") || f.getName().startsWith("youtube-dl"))
									{
										cmd = "/system/bin/cp "+updateDir+"/"+f.getName()+" /system/media/\n";
									}
									else if(f.getName().endsWith("img"))
									{
										// Image names match case-insensitively against five fixed
										// names; any other .img name leaves cmd empty and is
										// skipped.
										if(f.getName().compareToIgnoreCase("kernel.img")==0)
										{
											cmd = "/system/bin/dd if="+updateDir+"/"+f.getName()+" of=/dev/block/mtdblock1\n";
										}
										else if(f.getName().compareToIgnoreCase("system.img")==0)
										{
											cmd = "/system/bin/dd if="+updateDir+"/"+f.getName()+" of=/dev/block/mtdblock9\n"; 
										}
										else if(f.getName().compareToIgnoreCase("boot.img")==0)
										{
											cmd= "/system/bin/dd if="+updateDir+"/"+f.getName()+" of=/dev/block/mtdblock2\n";
										}
										else if(f.getName().compareToIgnoreCase("misc.img")==0)
										{
											cmd= "/system/bin/dd if="+updateDir+"/"+f.getName()+" of=/dev/block/mtdblock0\n";
										}
										else if(f.getName().compareToIgnoreCase("recovery.img")==0)
										{
											cmd= "/system/bin/dd if="+updateDir+"/"+f.getName()+" of=/dev/block/mtdblock3";
										}
									}
									
									// Files matching no rule leave cmd empty and are not copied.
									if( !cmd.isEmpty() )
									{
										Log.d(tag,cmd);
										execSu(cmd);
									}
								}
							}
							
							for(int q=0;q<apksUpdate.size();q++)
							{
								String cmd="";
								// APKs are copied after all other files; Settings.apk goes to
								// priv-app and every other APK to app.
								if("Settings.apk".equals(apksUpdate.get(q)))
								{
									cmd = "/system/bin/cp "+updateDir+'/'+apksUpdate.get(q)+" /system/priv-app/\n";
								}
								else
								{
									cmd = "/system/bin/cp "+updateDir+'/'+apksUpdate.get(q)+" /system/app/\n";
								}
								if(!cmd.isEmpty())
								{
									Log.d(tag,cmd);
									execSu(cmd);
								}
							}
									
							if (downloadProgress != null)
								downloadProgress.setMessage("Rebooting...");

							// This runs on the same Handler after the current run returns, so the
							// temp folder removal below always happens before the reboot command.
							new Handler().postDelayed(
									new Runnable()
									{
										@Override
										public void run()
										{
											try
											{
												Log.d(tag,"Rebooting.");
												Runtime.getRuntime().exec("/system/bin/adb reboot");
												
											}
											catch( Exception ex )
											{
												ex.printStackTrace();
											}
											
										}
									}
								, 5000 );
						}
						catch(Exception ex)
						{
							// On any exception the dialog shows the failure and resets to zero,
							// but temp removal still follows.
							Log.e( tag, "Error while updating the files" );
							ex.printStackTrace();
							
							if (downloadProgress != null)
							{
								downloadProgress.setMessage("Failed while upgrading!");
								downloadProgress.setProgress(0);
							}
						}
						
						Log.d(tag,"Remount ro system file.");

						
						Log.d(tag,"Remove tmp dirs.");
						// Runs after both a successful and a failed copy.
						execSu("/system/bin/rm -rf "+tempUpdate);				
					}break;
					
					case FAILED:
					case CANCELED:
					{	
						//here to finish
						if (downloadProgress != null)
							downloadProgress.dismiss();
						
						try
						{
							Log.d(tag,"Remove tmp dirs.");
							// In these states the removal goes through su directly rather than the
							// adb shell route used above.
							Runtime.getRuntime().exec("/system/xbin/su -c /system/bin/rm -rf "+tempUpdate);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
						
						
						Log.w( tag, "Download update failed" );
					}break;
					
				}
			}
		};
		
		apksUpdate = new Vector<String>();
		this.softwareUpdate = softwareUpdate;
		try
		{
			// With a null update nothing is downloaded and no dialog appears.
			if ( this.softwareUpdate != null )
			{
				File dir = new File( activity.getFilesDir(), "temp_update" );
				tempUpdate = dir.getPath();
				Log.d(tag,"Using tmp directory "+tempUpdate);
				if (!dir.exists())
				{
					Log.d(tag,"Creating tmp directory "+tempUpdate);
					dir.mkdirs();
				}
				else
				{
					// Files from an earlier attempt are deleted so only this download's files
					// remain.
					for( File f : dir.listFiles() )
						f.delete();
				}
					// The download thread starts before the dialog is built; the monitor's first
					// run is one second later.
					downloadThread = new DownloadThread( this, dir );
					new Thread( downloadThread).start();
					new Handler().postDelayed( downloadUpdateMonitor, 1000 );
					
					downloadProgress = new ProgressDialog( activity, AlertDialog.THEME_HOLO_DARK );
					downloadProgress.setMessage("Downloading...");
					downloadProgress.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
					downloadProgress.setCancelable(true);
					downloadProgress.setMax(100);
					downloadProgress.setOnCancelListener( new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel( DialogInterface dialog )
						{
							// The download loop checks isCanceled before each read, so it stops at
							// the next buffer and sets CANCELED, which the monitor then cleans up.
							downloadThread.isCanceled =true;
							downloadProgress.dismiss();
						}
					});
					
					downloadProgress.show();
			}
		}
		catch( Exception ex )
		{
			Log.e( tag, "Error while click on update." );
			ex.printStackTrace();
		}
		
	}

	//Proses adb
	private void initSuProcess()
	{
		// Waits for the command to exit; any failure is only printed, so the update goes on.
		try 
		{
    		Runtime.getRuntime().exec("/system/bin/adb start-server").waitFor();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	private void remount()
	{
		try 
		{
    		Runtime.getRuntime().exec("/system/bin/adb remount").waitFor();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	private void execSu( String cmd )
	{
		try 
		{
    		// Blocks until the adb shell command ends; exceptions are printed and swallowed, so
    		// the caller moves on to the next file.
    		Runtime.getRuntime().exec("/system/bin/adb shell "+cmd).waitFor();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	private void exec( String cmd )
	{
		try 
		{
    		Runtime.getRuntime().exec("/system/xbin/su -c "+cmd);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	//Initial Download
	public class DownloadThread implements Runnable
	{
		File dir;
		ForceUpdate owner;
		/**
		 * Set from the dialog's cancel listener on another thread and read in both download loops.
		 */
		public boolean isCanceled;
		
		public DownloadThread( ForceUpdate owner, File dir )
		{
			this.owner = owner;
			this.dir = dir;
			// Resets shared state before the thread starts, so the monitor never sees a state from
			// an earlier run.
			this.owner.downloadState = DownloadState.IDLE;
			this.owner.apksUpdate.clear();
		}
		
		/**
		 * Sums each file's Content-Length from a HEAD request; a failed request adds nothing, and
		 * getContentLength gives -1 when the length is unknown. A zero sum becomes 10,485,760
		 * bytes, so the percent division below never divides by zero.
		 */
		private int determineTotalLength( Vector<SoftwareUpdate.UpdateFile> files )
		{
			int totalLength = 0;
			for( int i = 0; i < files.size(); i++ )
			{
				try
				{
					URL url = new URL( Constants.updateUrl + files.get(i).source );
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setRequestMethod("HEAD");
					conn.connect();
					int contentLength = conn.getContentLength();
					totalLength += contentLength;
					Log.d( tag, "Total length " + totalLength + " content-length " + contentLength );
					conn.disconnect();
				}
				catch( Exception ex )
				{
					
				}
			}
			
			if ( totalLength == 0 )
				totalLength = 1024 * 1024 * 10;
			
			return totalLength;
		}
		
		@Override
		public void run()
		{
			Log.d( tag, "Download thread is running" );
			Vector<SoftwareUpdate.UpdateFile> files = softwareUpdate.getFiles();
			owner.downloadState = DownloadState.STARTED;
			Looper.prepare();
			
			byte[] buffer = new byte[4096];
			int amountRead = 0;
			int downloadPosition = 0;
			int fileToDownload =0;
			// Computed while the state is still STARTED, so the monitor keeps waiting during these
			// requests.
			int totalLength = determineTotalLength( files );
			
			//download the files
			while( !isCanceled && fileToDownload < files.size() )
			{
				
				try
				{	
					URL url = new URL( Constants.updateUrl + files.get(fileToDownload).source );
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					int downloadPositionCheckSum;
					owner.downloadState = DownloadState.DOWNLOADING;
					
					File f = new File(files.get(fileToDownload).source);
					if(f.getName().endsWith("apk"))
					{
						apksUpdate.add(f.getName());
					}
					
					File saveFile = new File( dir, f.getName() );
					FileOutputStream fos = new FileOutputStream(saveFile);
				    
					
				    while( !isCanceled && (amountRead = is.read(buffer, 0, buffer.length)) > 0 )
				    {
				    	// If adding the bytes read wraps the int below zero, the position grows by
				    	// 1024 instead of going negative.
				    	downloadPositionCheckSum = downloadPosition + amountRead;
				    	if(downloadPositionCheckSum<0)
				    		downloadPosition+=1024;
				    	else
				    		downloadPosition = downloadPositionCheckSum;
				    	// Scales to 99 so the download alone never reads as done; 5,242,880 of
				    	// 10,485,760 bytes gives 49. The long cast keeps the product from
				    	// overflowing an int.
				    	int percent=(int)((long)downloadPosition*99/totalLength);//loosy 0.01, since we will label finished 100
				    	
				    	// Files larger than the HEAD total would pass 100, so the value is clamped
				    	// there.
				    	if( (percent) > 100   )
							owner.percentDownload = 100;
				    	else if(percent<0)
				    		owner.percentDownload++;
				    	else
				    		owner.percentDownload = percent;
				    	
				    	fos.write(buffer, 0, amountRead);
				    	
				    }
				    fos.close();
				    is.close();
				    conn.disconnect();

				    Log.d( tag, "Download file " + f.getName() + " finished" );
				    // Also reached after a cancel mid-file, but the outer loop then stops on
				    // isCanceled.
				    fileToDownload++;
					
				}
				catch( Exception ex )
				{
					Log.e( tag, "Error while downloading the file" );
					ex.printStackTrace();
					// The first error stops all remaining files.
					owner.downloadState = DownloadState.FAILED;
					break;
				}
				
			}
			
			// FINISHED needs every file taken and no cancel; a cancel then overrides any earlier
			// state.
			if ( !isCanceled && fileToDownload == files.size() )
				owner.downloadState = DownloadState.FINISHED;
			
			if ( isCanceled )
			{
				owner.downloadState = DownloadState.CANCELED;
				Log.i( tag, "Download thread is canceled" );
			}
				
			
			Log.d( tag, "Download thread is exiting" );
		}
	}	
	
}
