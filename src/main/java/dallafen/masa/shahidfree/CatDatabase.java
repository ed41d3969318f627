/*
 * Keeps favourite channels in a single SQLite table. Each method opens the database, does one
 * insert, query or delete, and closes it again. getFavChannelsData rebuilds Channel objects from
 * the rows and fills in fixed archive, stream and temp-link values. checkAlreadyExist scans for a
 * matching channel id. A version upgrade drops the table, so all saved favourites are lost.
 */
package dallafen.masa.shahidfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

@SuppressWarnings("deprecation")
public class CatDatabase extends SQLiteOpenHelper {

	private static final String TAG = "CatDatabase";

	/**
	 * Raising this makes onUpgrade drop and recreate the table, and every row is lost.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "livefavchannels";

	// Favourite channels table name
	public static final String TABLE_FAV = "livefavtable";

	// Favourite channels table column names
	private static final String KEY_ID = "id";
	private static final String KEY_CH_ID = "chId";
	private static final String KEY_CH_NUMBER = "chNumber";
	private static final String KEY_CH_NAME = "chName";
	private static final String KEY_CH_LOGO = "chLogo";
	
	public CatDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id numbers the rows itself. The channel fields are all stored as TEXT, even chId, which
		// is read back as an int.
		String CREATE_MOVIES_TABLE = "CREATE TABLE " + TABLE_FAV + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", "
				+ KEY_CH_ID + " TEXT, " + KEY_CH_NUMBER + " TEXT, "
				+ KEY_CH_NAME + " TEXT, " 
				+ KEY_CH_LOGO	+ " TEXT)";
		
		db.execSQL(CREATE_MOVIES_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
		onCreate(db);
	}
	
	
	/*******************************************************************************
	 * MYFAV DATA FUNCTION
	 ******************************************************************************/	
	public void insertCatData(Channel catData) {
		// Nothing here stops the same channel being inserted twice. checkAlreadyExist is a
		// separate query.
		SQLiteDatabase db = this.getWritableDatabase();		
		ContentValues values = new ContentValues();
		values.put(KEY_CH_ID, catData.channelId());
		values.put(KEY_CH_NUMBER, catData.channelNumber());
		values.put(KEY_CH_NAME, catData.channelName());
		values.put(KEY_CH_LOGO, catData.logoUrl());
		
		
		db.insert(TABLE_FAV, null, values);
		
		db.close(); // Closing database connection
	}
	
	public Vector<Channel> getFavChannelsData() {
		Vector<Channel> list = new Vector<Channel>();		
		Channel channel;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		
		list.clear();
		// Reads every row, and an empty table gives an empty vector.
		cursor = db.rawQuery("SELECT * FROM " + TABLE_FAV, new String[] {});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					channel = new Channel();
					
					// chId is stored as TEXT, and getInt converts numeric text, for example "42"
					// to 42.
					channel.id = cursor.getInt(cursor
							.getColumnIndex(KEY_CH_ID));
					channel.number =  cursor.getString(cursor
							.getColumnIndex(KEY_CH_NUMBER));
					channel.name =  cursor.getString(cursor
							.getColumnIndex(KEY_CH_NAME));
					channel.logoUrl =  cursor.getString(cursor
							.getColumnIndex(KEY_CH_LOGO));
					channel.setArchive("0");
					channel.streamUrl = "ffmpeg http://localhost/ch/" + channel.id + "_";
					channel.useTmpLink = true;
					
					list.add(channel);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		if (cursor != null)
			cursor.close();
		db.close();
		
		return list;
	}
	
	/**
	 * Scans all rows and stops at the first int match. An empty table returns false.
	 */
	public boolean checkAlreadyExist(int chId) {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean found = false;
		Cursor cursor = null;
		cursor = db.rawQuery("SELECT * FROM " + TABLE_FAV, new String[] {});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {					
					int id = cursor.getInt(cursor.getColumnIndex(KEY_CH_ID));

					if (id == chId) {
						found = true;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		if (cursor != null)
			cursor.close();
		db.close();
		return found;

	}
	
	public void deleteFavChannel(Channel channel) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The text column is compared with the id's string form, and every row with that chId is
		// removed.
		db.delete(TABLE_FAV, "chId = ?",
				new String[] { String.valueOf(channel.channelId()) });
		db.close();
	}
	
	/**
	 * Deletes all rows of the named table but keeps the table itself. A plain DELETE does not
	 * reset the AUTOINCREMENT counter.
	 */
	public void truncateTable(String tablename) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ tablename);
		Log.d(TAG, "delete from "+ tablename);
		
		db.close();
	}
	
	
}
