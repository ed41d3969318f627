/*
 * Keeps a list of favourite channel names in a SQLite file under the app's private files
 * directory. Each public method first calls openDatabase. That method reuses the handle held in db
 * or opens the file, creating both tables only when the file is new. If opening fails, allChannels
 * returns an empty vector and the add and remove calls do nothing.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public class FavouriteDB {
	
	SQLiteDatabase db = null;
	Context context = null;
	
	public FavouriteDB(Context context)
	{
		this.context = context;
	}
	
	private boolean openDatabase()
	{
		// Repeated calls share one connection, which stays open in db after the first successful
		// call.
		if ( db != null && db.isOpen())
			return true;
		
		File dbFile = new File(context.getFilesDir(), Constants.databaseFile);
		// An existing file is opened as it is, with no table creation.
		if (!dbFile.exists())
		{
		    db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			db.execSQL("CREATE  TABLE main.favourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
			db.execSQL("CREATE  TABLE main.loadedserversname (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , server VARCHAR(500) NOT NULL  UNIQUE )");
		}	
		else
		{
			db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}
			
		if ( db != null && db.isOpen())
			return true;
		else
			return false;
	}
	
	public Vector<String> allChannels()
	{
		Vector<String> channels = new Vector<String>();
		
		if ( openDatabase() )
		{
			Cursor q = db.rawQuery("SELECT channel FROM main.favourite", null);
			
			while (q.moveToNext())
			{
				// Rows come back in the order SQLite returns them, which no ORDER BY pins down.
				channels.add(q.getString(q.getColumnIndex("channel")));
			}
			q.close();
		}
		
		
		return channels;
	}
	
	public void addChannel(String channelName)
	{
		if ( openDatabase() )
		{
			// Single quotes are doubled, so O'Neil becomes 'O''Neil' in the literal; the UNIQUE
			// column makes a repeated name fail inside execSQL.
			String query = "INSERT INTO main.favourite (channel) VALUES('" + channelName.replaceAll("'", "''") + "')";  
			db.execSQL(query);
		}
	}
	
	public void removeChannel(String channelName)
	{
		if ( openDatabase() )
		{
			String query = "DELETE FROM main.favourite WHERE channel='" + channelName.replaceAll("'", "''") + "'";
			db.execSQL(query);
		}
	}
	
	
}
