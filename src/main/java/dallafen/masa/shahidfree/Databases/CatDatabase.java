/*
 * Stores category names in a SQLite database with three tables of identical shape, each holding an
 * auto-increment id and one text column. Callers pick the table by passing one of the public
 * table-name constants. Each method opens the database, runs one insert, query or delete, and
 * closes it again, so no connection is held between calls.
 */
package dallafen.masa.shahidfree.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class CatDatabase extends SQLiteOpenHelper {

    private final static String TAG = "CatDatabase";
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "categories";
    public  final  static String TABLE_CAT = "cattable";
    public  final  static String TABLE_MOVIE_CAT = "movietable";
    public  final  static String TABLE_SER_CAT = "seriestable";

    private final static String KEY_ID = "id";
    private final static String KEY_TV_CAT = "tvcategory";

    public CatDatabase(Context context){
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables use the same two-column schema, which lets every method below work on
        // any of them with the same column key.
        String CREATE_TABLE = "CREATE TABLE "+ TABLE_CAT+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+KEY_TV_CAT+" TEXT)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE "+ TABLE_MOVIE_CAT+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+KEY_TV_CAT+" TEXT)";
        db.execSQL(CREATE_TABLE);
        CREATE_TABLE = "CREATE TABLE "+ TABLE_SER_CAT+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+KEY_TV_CAT+" TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops all three tables and recreates them empty, so any stored
        // categories are lost.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_CAT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_MOVIE_CAT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SER_CAT);
        onCreate(db);
    }

    /**
     * The text column has no unique constraint, so inserting the same name twice stores two rows.
     */
    public void insertCatData(String cat,String table){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TV_CAT,cat);
        db.insert(table,null,values);
        db.close();
    }

    /**
     * Returns every stored name in the order the query yields rows; an empty table gives an empty
     * vector.
     */
    public Vector<String> getCategoryData(String table){
        Vector<String> datas = new Vector<>();
        SQLiteDatabase db = getReadableDatabase();
        datas.clear();
        // The table name is concatenated into the SQL, so it must be one of the table constants
        // above.
        Cursor cursor = db.rawQuery("SELECT * FROM "+table,new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    datas.add(cursor.getString(cursor.getColumnIndex(KEY_TV_CAT)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        cursor.close();
        db.close();
        return datas;
    }

    public void deleteCategory(String cat,String table){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose text equals cat exactly, so duplicates all go at once; if
        // nothing matches, no row is deleted.
        db.delete(table,KEY_TV_CAT+" = ?",new String[] { String.valueOf(cat)});
        db.close();
    }
}
