/*
 * Keeps a small SQLite table of channel names, each paired with a stored time string, in a file
 * under the app's private files directory. Every public method first calls openDatabase, which
 * opens the shared db handle on first use, then runs one statement against the recent table.
 * Channel names are spliced into the SQL text after doubling their single quotes, while time
 * values go through bound arguments.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Vector;

public class PlayerDB {

    Context context;
    /**
     * Opened on first use by openDatabase and reused by every later call; nothing in this class
     * closes it.
     */
    SQLiteDatabase db = null;
    private static final String TAG = "PlayerDB";

    public PlayerDB(Context parent) {
        context = parent;

    }

    /**
     * Returns true when the handle is usable. The table is created only when the file did not
     * exist before opening, because opening a missing file creates an empty database; an existing
     * file is opened as it is.
     */
    private boolean openDatabase() {

        if (db != null && db.isOpen()) {
            return true;
        }
        File file = new File(context.getFilesDir(), Constants.playerDatabaseFile);
        if (!file.exists()) { // db does not exists!
            db = SQLiteDatabase.openOrCreateDatabase(file, null);


            db.execSQL("CREATE TABLE recent ("
                    + "pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,"
                    + "NAME        \tTEXT, "
                    + "TIME        \tTEXT)");

        } else {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return db != null && db.isOpen();
    }


    /**
     * Inserts a new row on every call, even when the name is already stored, so the same name can
     * appear twice; the caller chooses between this and updateChannel. Any exception is printed
     * and swallowed.
     */
    public void addChannel(String channelName, String time) {

        try {
            if (openDatabase()) {
               // Doubling quotes keeps the name inside the SQL literal, e.g. O'Neil is written as
               // 'O''Neil'.
               channelName = channelName.replaceAll("'", "''");
                db.execSQL("INSERT INTO recent (NAME,TIME) VALUES('" + channelName + "',?)", new Object[]{time});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets TIME on every row whose NAME matches. If no row matches, nothing changes and no row is
     * added.
     */
    public void updateChannel(String channelName, String time) {

        try {
            if (openDatabase()) {
                channelName = channelName.replaceAll("'", "''");
               db.execSQL("UPDATE recent SET TIME=? WHERE NAME='" + channelName + "'", new Object[]{time});
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------retrieve channel time--------------------------------

    public String getChannelTime(String channelName) {
        // create cursor object
        String time = "60000";
        Cursor cursor = null;

        try {
            // Returns "60000" when the database cannot be opened, anything throws, or no row
            // matches. With duplicate names, the first row returned is used.
            if (openDatabase()) {
                channelName = channelName.replaceAll("'", "''");
                cursor = db.rawQuery("SELECT TIME FROM recent WHERE NAME='" + channelName + "'", null);

                if (cursor != null) {
                    if (cursor.moveToFirst())
                        time = cursor.getString(0);
                    cursor.close();
                    return time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    //----------------------------channel exist check--------------------------------


    public Vector<String> checkExist() {
        // Returns every stored name in table order, duplicates included, or an empty vector when
        // the database cannot be opened. Unlike the insert, update and time lookup, exceptions
        // here reach the caller.
        Vector<String> names = new Vector<>();
        // create cursor object
        Cursor cursor = null;

        if (openDatabase()) {
            cursor = db.rawQuery("SELECT NAME FROM recent", null);
            while (cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex("NAME"));

                names.add(name);

                Log.d(TAG, "checkExist: " + name);
            }
            cursor.close();
        }

        return names;
    }


    /**
     * Deletes every row with the matching name. Exceptions reach the caller.
     */
    public void removeChannel(String channelName) {

        if (openDatabase()) {
            channelName = channelName.replaceAll("'", "''");
            db.execSQL("DELETE FROM recent WHERE NAME='" + channelName + "'");
        }
    }
}
