/*
 * Runs raw SQL through the shared DataBaseManger: update opens the database, executes the
 * statement and closes it, returning false on any exception, while getList returns a query Cursor.
 */
package com.dorravik.net114.api.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dorravik.net114.api.util.DataBaseAdapter;

/**
 * 基本操作(命令行操作)
 *
 */
public class BaseInfo {
	protected Context context=null;
	protected DataBaseManger dm=null;
	
	/**
	 * 执行upate sql语句
	 * @param sql
	 * @return
	 */
	public boolean update(String sql){
   		dm=DataBaseManger.getInstance(context);
        try{
        	DataBaseAdapter databaseAdapter = dm.open();
			databaseAdapter.update(sql);
        }catch (Exception e) {
        	Log.d(this.getClass().getName(), e.getMessage());
        	return false;
		}finally{
			dm.close();
		}
        return true;
	}
	
	/**
	 * 执行select sql语句
	 * @param sql
	 * @return
	 */
	public Cursor getList(String sql){
   		dm=DataBaseManger.getInstance(context);
        try{
        	DataBaseAdapter databaseAdapter = dm.open();
        	// There is no finally here, so the database is left open and the returned cursor can
        	// still be read; an exception is logged and the method returns null.
        	return databaseAdapter.querysql(sql);
        }catch (Exception e) {
        	Log.e(this.getClass().getName(), e.getMessage());
		}
		return null;
	}
}
