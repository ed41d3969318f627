/*
 * Keeps server entries (address, MAC, username, password and two integer flags) in one SQLite
 * table and turns them into Server objects. A single static instance is shared after
 * createInstance has run; getInstance returns null before that. getAllServers rebuilds both the
 * vector it returns and Server's static list by clearing it and adding one object per row, so that
 * list mirrors the table after each call. Every method opens the database, does its work and
 * closes it before returning.
 */
package dallafen.masa.shahidfree.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Vector;

import dallafen.masa.shahidfree.Server;

public class ServersDB extends SQLiteOpenHelper {
    private final static String TAG = "ServersDB";
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "serversDB";
    public  final  static String TABLE_SERVERS = "servers";

    private final static String KEY_ID = "pk_id";
    private final static String KEY_SERVERS = "server";
    private final static String KEY_MAC_ID = "mac";
    private final static String KEY_USERNAME = "user";
    private final static String KEY_PASSWORD = "password";
    private final static String KEY_USE_CREDENTIAL = "use_credential";
    private final static String KEY_IS_ACTIVE = "is_active";

    static ServersDB instance;
    /**
     * Only the first call's context is used; later calls return the existing object and ignore
     * their argument.
     */
    public static ServersDB createInstance(Context mContext){
       if(instance == null){
           instance = new ServersDB(mContext);
       }
       return instance;
    }
    public static ServersDB getInstance(){
        return instance;
    }

    public ServersDB(Context context){
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pk_id has no AUTOINCREMENT and callers pass it in, so ids come from outside. The
        // use_credential and is_active columns hold integers that are read as true when non-zero.
        String CREATE_TABLE = "CREATE  TABLE "+TABLE_SERVERS+"("+
                KEY_ID + " INTEGER PRIMARY KEY NOT NULL , "+
                KEY_SERVERS+" VARCHAR(100) NOT NULL, " +
                KEY_MAC_ID+ " VARCHAR(50), " +
                KEY_USERNAME+ " VARCHAR(100), " +
                KEY_PASSWORD+ " VARCHAR(100), " +
                KEY_USE_CREDENTIAL+ " INTEGER, "+
                KEY_IS_ACTIVE + " INTEGER "+
                ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SERVERS);
        onCreate(db);
    }

    /**
     * A second insert with an id that already exists breaks the primary key; SQLiteDatabase.insert
     * then returns -1 instead of throwing, so the stored row stays as it was.
     */
    public void addNewServer(int id,String server,String mac_id,String user,String pass,int uCred,int active){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID,id);
        values.put(KEY_SERVERS,server);
        values.put(KEY_MAC_ID,mac_id);
        values.put(KEY_USERNAME,user);
        values.put(KEY_PASSWORD,pass);
        values.put(KEY_USE_CREDENTIAL,uCred);
        values.put(KEY_IS_ACTIVE,active);
        db.insert(TABLE_SERVERS,null,values);
        db.close();
    }

    public void updateServer(int id,String server,String mac_id,String user,String pass,int uCred,int active){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID,id);
        values.put(KEY_SERVERS,server);
        values.put(KEY_MAC_ID,mac_id);
        values.put(KEY_USERNAME,user);
        values.put(KEY_PASSWORD,pass);
        values.put(KEY_USE_CREDENTIAL,uCred);
        values.put(KEY_IS_ACTIVE,active);
        // Matches the row by id and overwrites every column. If no row has that id, nothing is
        // written, because update never inserts a row.
        db.update(TABLE_SERVERS,values,KEY_ID+" = ?",new String[] { String.valueOf(id)});
        db.close();
    }


    public Vector<Server> getAllServers(){
        Vector<Server> retV = new Vector<>();
        retV.clear();
        // Server's static list is emptied before the rows are read, so entries added elsewhere are
        // dropped and only database rows remain.
        Server.clear();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM servers",new String[]{});
        if(cursor!=null){
            while(cursor.moveToNext()){
                int id =  cursor.getInt(cursor.getColumnIndex(KEY_ID));
                String address = cursor.getString(cursor.getColumnIndex(KEY_SERVERS));
                String mac_id =  cursor.getString(cursor.getColumnIndex(KEY_MAC_ID));
                String user =  cursor.getString(cursor.getColumnIndex(KEY_USERNAME));
                String pass =  cursor.getString(cursor.getColumnIndex(KEY_PASSWORD));
                int uCred =  cursor.getInt(cursor.getColumnIndex(KEY_USE_CREDENTIAL));
                int active =  cursor.getInt(cursor.getColumnIndex(KEY_IS_ACTIVE));
                // For example, with user "a" and an empty password no credential is attached, even
                // when use_credential is 1.
                Server nS = new Server(id,address,mac_id);
                // Credentials are attached only when both user and password are non-empty (a
                // NULL column counts as empty). The use_credential flag is honoured only in that case.
                if(!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)){
                    nS.setCredential(user,pass);
                    if(uCred!=0){
                        nS.useCredential(true);
                    }
                }
                // Any non-zero value counts as active, so 2 behaves the same as 1; 0 or NULL
                // leaves the server inactive.
                if(active!=0){
                    nS.setActive(true);
                }
                retV.add(nS);
                Server.addServer(nS);
            }

        }
        cursor.close();
        db.close();
        return retV;
    }

    /**
     * Returns each stored id as a decimal string, so id 7 becomes "7"; an empty table gives an
     * empty vector.
     */
    public Vector<String> getExistingServersId(){
        Vector<String> retV = new Vector<>();
        retV.clear();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM servers",new String[]{});
        if(cursor!=null){
            while(cursor.moveToNext()){
                int id =  cursor.getInt(cursor.getColumnIndex(KEY_ID));
                retV.add(String.valueOf(id));
            }

        }
        cursor.close();
        db.close();
        Log.d(TAG, "getExistingServersId: "+retV);
        return retV;
    }

    public void deleteCategory(String cat, String table){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the row whose pk_id equals cat in the given table. The table must have a pk_id
        // column, and among the tables created here only servers has one.
        db.delete(table,KEY_ID+" = ?",new String[] { String.valueOf(cat)});
        db.close();
    }

    public void deleteServersTable(){
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row but keeps the table and its schema, unlike onUpgrade, which drops the
        // table and creates it again.
        db.execSQL("delete from "+TABLE_SERVERS);
        db.close();
    }
}
