/*
 * Keeps locked category entries in one SQLite file with three tables of the same shape, all
 * created on first open. The schema stays at version 1 with no upgrade steps. The reader and the
 * clearer both take the table name as a plain string.
 */
package iptv.app.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * Protected (locked) categories, one table per kind: catptable (live), movieptable, seriesptable.
 * Each entry is the playlist id followed by the category name.
 */
public class ProtectedTableDb extends SQLiteOpenHelper {

    public ProtectedTableDb(Context context) {
        super(context, "protected_categories.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table holds an autoincrement row id and one text entry, and the same statement runs
        // for all three names.
        for (String table : new String[]{"catptable", "movieptable", "seriesptable"})
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, entry TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The table name is spliced into the SQL, so it must be one of the three made in onCreate. An
     * empty table gives an empty vector.
     */
    public Vector<String> getEntries(String table) {
        Vector<String> entries = new Vector<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT entry FROM " + table, null);
        while (cursor.moveToNext())
            entries.add(cursor.getString(0));
        cursor.close();
        return entries;
    }

    /**
     * Deletes all rows of the named table and keeps the table itself.
     */
    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }
}
