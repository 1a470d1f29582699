/*
 * Wraps one SQLite database for the app. open() builds the helper and a writable handle, and every
 * other method uses that handle, so open() must come first and close() last. The helper creates no
 * tables on its own, so callers make them through createtable with their own SQL. Moving up from
 * an older version drops the three tables named in the constants.
 */
package com.dorravik.net114.api.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseAdapter {
	public final static String DROP_TB_PRODUCTBROWSER="DROP TABLE IF EXISTS  product_browser";
	public final static String DROP_TB_CALLINFO="DROP TABLE IF EXISTS  call_info";
	public final static String DROP_TB_SEARCHKEYS="DROP TABLE IF EXISTS  search_keys";
	/**
	 * This is static, so the two-argument constructor changes the file name for every adapter
	 * opened after it.
	 */
	private static String DB_NAME="net114.db";
	private final static int DB_VERSION = 2;
	private Context mContext = null;
	private SQLiteDatabase sqliteDatabase = null;
	private DatabaseHelper dataBaseHelper = null;
	
	public DataBaseAdapter(Context context) {
		this.mContext = context;
	}
	public DataBaseAdapter(Context context,String dbname) {
		this.mContext = context;
		DB_NAME=dbname;
	}
	public void open() throws SQLException {
		dataBaseHelper = new DatabaseHelper(mContext);
		sqliteDatabase = dataBaseHelper.getWritableDatabase(); // 打开可写数据库
	}
	
	public boolean createtable(String tablename,String sql) {
		// Calling onCreate directly stores the open handle in the helper's db field, which
		// create_table needs. SQLiteOpenHelper itself calls onCreate only when the database file
		// is first made.
		dataBaseHelper.onCreate(sqliteDatabase);
		dataBaseHelper.create_table(sql);
		return true;
	}
	public boolean dbIsExist(String dbName) {
		return true;

	}

	public boolean tabbleIsExist(String tableName) {
		// Counts the rows in sqlite_master whose type is table and whose name matches the trimmed
		// argument. A null name, a zero count or any exception (which is logged) gives false.
		boolean result = false;
		if (tableName == null) {
			return false;
		}

		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			Cursor cursor = this.sqliteDatabase.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			Log.d(this.getClass().getName(), e.getMessage());
		}

		return result;

	}
	public void close() {
		dataBaseHelper.close();
	}
	/**
	 * A row whose unique column (search_keys.key) is already stored replaces the old row, so a
	 * repeated search gets its new do_time.
	 */
	public long insert(String tablename,String keyid,ContentValues initialValues) {
		return sqliteDatabase.replace(tablename, keyid, initialValues);
	}
	public boolean delete(String tablename,String where) {
		// The where text is passed with no bound arguments, so any values must already be written
		// into it. Returns true only when at least one row was removed.
		return sqliteDatabase.delete(tablename, where, null) > 0;
	}
	public boolean update(String sql) {
		sqliteDatabase.execSQL(sql);
		return true;
	}
	public Cursor querysql(String sql) {
		return sqliteDatabase.rawQuery(sql,null);
	}
	public Cursor querytable(String tablename,String[] colnames) {
		return sqliteDatabase.query(tablename, colnames, null, null, null, null, null);
	}
	public Cursor querybyID(String tablename,String[] colnames,String where) throws SQLException {
		// This is a distinct query. The cursor is moved to its first row so callers can read it at
		// once, but an empty result leaves it on no row.
		Cursor mCursor = sqliteDatabase.query(true,tablename,colnames,where,null,null,null,null,null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public boolean updateData(String tablename,ContentValues args, String where){
		return sqliteDatabase.update(tablename, args, where, null) > 0;
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public SQLiteDatabase db=null;
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}
		public void create_table(String sql) {
			db.execSQL(sql);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			this.db=db;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The tables are dropped and not recreated here; they come back only when createtable
			// runs again.
			db.execSQL(DROP_TB_CALLINFO);
			db.execSQL(DROP_TB_PRODUCTBROWSER);
			db.execSQL(DROP_TB_SEARCHKEYS);
		}
	}

}
