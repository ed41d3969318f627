/*
 * Stores category names per playlist in a SQLite file named by the subclass. Every read and write
 * goes through table(), which creates the playlist's table on first use. Because of that, a new
 * playlist reads as empty instead of failing. Subclasses provide newCategory, which getCategories
 * uses to turn each row into their own item type.
 */
package iptv.app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * Category names in the user's order, one table per playlist (columns id and catName); row order
 * is the stored order.
 */
public abstract class CategoryDb<T> extends SQLiteOpenHelper {

    CategoryDb(Context context, String databaseName) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are made per playlist by ensureTable.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    abstract T newCategory(long id, String name);

    public String getTableName(String playlistId) {
        // Every non-word character becomes an underscore. "12" gives "playlist_12" and "a-b.c"
        // gives "playlist_a_b_c", so ids that differ only in such characters share one table.
        return "playlist_" + playlistId.replaceAll("\\W", "_");
    }

    public void ensureTable(String tableName) {
        // IF NOT EXISTS makes this call safe to repeat on every access.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, catName TEXT)");
    }

    String table(String playlistId) {
        String tableName = getTableName(playlistId);
        ensureTable(tableName);
        return tableName;
    }

    public Vector<T> getCategories(String playlistId) {
        Vector<T> categories = new Vector<T>();
        // Ordering by the AUTOINCREMENT id returns names in the order they were inserted.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, catName FROM " + table(playlistId) + " ORDER BY id", null);
        while (cursor.moveToNext())
            categories.add(newCategory(cursor.getLong(0), cursor.getString(1)));
        cursor.close();
        return categories;
    }

    public Vector<String> getCategoryNames(String playlistId) {
        Vector<String> names = new Vector<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT catName FROM " + table(playlistId) + " ORDER BY id", null);
        while (cursor.moveToNext())
            names.add(cursor.getString(0));
        cursor.close();
        return names;
    }

    public void addCategory(String name, String playlistId) {
        ContentValues values = new ContentValues();
        values.put("catName", name);
        // The row gets a new, higher id, so the name sorts last. A name that is already stored is
        // inserted again.
        getWritableDatabase().insert(table(playlistId), null, values);
    }

    public void deleteCategory(String name, String playlistId) {
        // Removes every row with this exact name, duplicates included.
        getWritableDatabase().delete(table(playlistId), "catName = ?", new String[]{name});
    }

    public void resetTable(String playlistId) {
        // Deletes all rows but keeps the table. AUTOINCREMENT does not reuse ids, so later inserts
        // still sort after earlier ones.
        getWritableDatabase().delete(table(playlistId), null, null);
    }
}
