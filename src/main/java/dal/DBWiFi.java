/*
 * Stores Wi-Fi records in one SQLite table through SQLiteOpenHelper, which creates the table on
 * first open and drops and recreates it when DBPublicParFun.DBVersion rises. Rows map to MWiFi
 * objects: FillContentValues turns an object into column values for inserts and updates, and
 * GetListByCursor turns query rows back into objects. The add, edit, delete, query and list
 * methods each open the database, run one statement and close it again, so calls share no open
 * connection. The enabled flag is stored as integer 1 or 0, which the enabled-only query and the
 * cursor reader both rely on.
 */
package dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.MWiFi;

public class DBWiFi extends SQLiteOpenHelper {
    private static final String DBName = "wifidb.db";
    private static final String TableName = "wifitable";

    public DBWiFi(Context context)
    {
        // Passing DBVersion makes SQLiteOpenHelper call onUpgrade when the stored version is
        // lower, e.g. stored 1 and DBVersion raised to 2.
        super(context, DBName, null, DBPublicParFun.DBVersion);
    }

    /**
     * Called by SQLiteOpenHelper only when the database file is first created; wifiID is assigned
     * by SQLite, so inserts leave it out.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //wifiID, name, enabled, networkID, description
        String sql = "Create table " + TableName
                + " (wifiID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "name TEXT NOT NULL,"
                + "enabled INTEGER NOT NULL,"
                + "networkID INTEGER NOT NULL,"
                + "description TEXT);";
        db.execSQL(sql);
    }

    /**
     * Drops the table and rebuilds it empty, so every stored Wi-Fi record is lost on a version
     * change; oldVersion and newVersion are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = " DROP TABLE IF EXISTS " + TableName;
        db.execSQL(sql);
        onCreate(db);
    }

    //region WifiDB
    public int AddWiFi(MWiFi mWiFi){
        // Inserts a row without wifiID so AUTOINCREMENT picks it, and returns the new row id cast
        // from long to int, or -1 when the insert fails.
        ContentValues cv = new ContentValues();
        FillContentValues(mWiFi, cv);
        SQLiteDatabase db = getWritableDatabase();
        long rowid = db.insert(TableName, null, cv);
        db.close();
        return (int)rowid;
    }
    /**
     * Rewrites name, enabled, networkID and description of the row whose wifiID matches; wifiID
     * itself never changes, and an unknown wifiID updates nothing.
     */
    public void EditWiFi(MWiFi mWiFi){
        ContentValues cv = new ContentValues();
        FillContentValues(mWiFi, cv);

        SQLiteDatabase db = getWritableDatabase();
        db.update(TableName, cv, "wifiID = ?", new String[]{String.valueOf(mWiFi.wifiID)});
        db.close();
    }
    /**
     * Changes only the enabled column; the boolean is stored as 1 or 0, so the row joins or leaves
     * the enabled=1 query in ListEnabledWiFi.
     */
    public void SetWiFiEnabledStatus(int wifiID, boolean isEnabled){
        ContentValues cv = new ContentValues();
        cv.put("enabled", isEnabled);

        SQLiteDatabase db = getWritableDatabase();
        db.update(TableName, cv, "wifiID = ?", new String[]{String.valueOf(wifiID)});
        db.close();
    }
    /**
     * An id with no row deletes nothing and raises no error.
     */
    public void DeleteWiFi(int wifiID)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TableName, "wifiID=?", new String[] { String.valueOf(wifiID) });
        db.close();
    }
    /**
     * Returns null when no row matches; since wifiID is the primary key, at most one row can come
     * back.
     */
    public MWiFi GetWiFi(int wifiID){
        MWiFi mWiFi = null;
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + TableName + " where wifiID=" + wifiID ;
        Cursor cursor = db.rawQuery(sql, null);
        List<MWiFi> myMWiFiList = GetListByCursor(cursor);
        cursor.close();
        db.close();
        if (myMWiFiList.size() >= 1){
            mWiFi = myMWiFiList.get(0);
        }

        return mWiFi;
    }
    /**
     * Looks only at mWiFi.wifiID; other fields are ignored, and a new object whose wifiID is still
     * 0 finds nothing because AUTOINCREMENT starts at 1.
     */
    public boolean IsExistRecord(MWiFi mWiFi){
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + TableName + " where wifiID=" + mWiFi.wifiID ;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() >= 1){
            result = true;
        }
        cursor.close();
        db.close();

        return result;
    }
    /**
     * The match includes the record's own row, so editing a record that keeps its networkID also
     * returns true.
     */
    public boolean IsNetworkIDExist(MWiFi mWiFi){
        //查询已经存在的networkID是不是有和当前要保存的networkID相同， 有则为已经存在相同的
        //注意Update时有不同的情况

        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + TableName + " where networkID=" + mWiFi.networkID ;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() >= 1){
            result = true;
        }
        cursor.close();
        db.close();

        return result;
    }
    public List<MWiFi> ListAllWiFi()
    {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + TableName ;
        Cursor cursor = db.rawQuery(sql, null);
        List<MWiFi> myWiFiList = GetListByCursor(cursor);
        cursor.close();
        db.close();
        return myWiFiList;
    }
    public List<MWiFi> ListEnabledWiFi()
    {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + TableName + " where enabled=1";
        Cursor cursor = db.rawQuery(sql, null);
        List<MWiFi> myWiFiList = GetListByCursor(cursor);
        cursor.close();
        db.close();

        return myWiFiList;
    }
    /**
     * Renames wifiID to _id because Android's CursorAdapter needs a column of that name; the
     * database stays open and the caller must close the returned cursor.
     */
    public Cursor GetCursorOfAllWiFi(){
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT wifiID as _id, name, enabled, networkID, description FROM " + TableName ;
        return db.rawQuery(sql, null);
    }
    //endregion

    //region private tools
    private List<MWiFi> GetListByCursor(Cursor cursor){
        // Reads from the cursor's current position to the end, one MWiFi per row, by column name,
        // so SELECT * works while the five names stay; any non-zero enabled value becomes true.
        List<MWiFi> mWiFiList = new ArrayList<MWiFi>();
        while (cursor.moveToNext()){
            MWiFi mWiFi = new MWiFi();
            mWiFi.wifiID = cursor.getInt(cursor.getColumnIndex("wifiID"));
            mWiFi.name = cursor.getString(cursor.getColumnIndex("name"));
            mWiFi.enabled = cursor.getInt(cursor.getColumnIndex("enabled"))!=0;
            mWiFi.networkID = cursor.getInt(cursor.getColumnIndex("networkID"));
            mWiFi.description = cursor.getString(cursor.getColumnIndex("description"));
            mWiFiList.add(mWiFi);
        }

        return mWiFiList;
    }
    /**
     * Copies every column except wifiID, so the same values serve both inserts and updates keyed
     * by wifiID.
     */
    private void FillContentValues(MWiFi mWiFi, ContentValues cv){
        //wifiID, name, enabled, networkID, description
        cv.put("name", mWiFi.name);
        cv.put("enabled", mWiFi.enabled);
        cv.put("networkID", mWiFi.networkID);
        cv.put("description", mWiFi.description);
    }
    //endregion
}
