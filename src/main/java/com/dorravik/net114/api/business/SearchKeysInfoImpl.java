/*
 * Keeps search keywords in the search_keys table via the shared DataBaseManger: add inserts a
 * keyword with its time, delete removes one row by seqid, and delete_all empties the table. Each
 * method opens the database, closes it in finally, and reports a caught exception as false.
 */
package com.dorravik.net114.api.business;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.dorravik.net114.api.util.DataBaseAdapter;
import com.dorravik.net114.po.SearchKeysInfo;

/***
 * 关键字搜索操作
 *
 */
public class SearchKeysInfoImpl extends BaseInfo implements SearchKeysInfoI {
	public SearchKeysInfoImpl(Context context){
		this.context=context;
	}

	@Override
	public boolean add(SearchKeysInfo info) {
		dm=DataBaseManger.getInstance(context);
        ContentValues values=new ContentValues();
        //值
        values.put("key", info.getKeys());
        values.put("do_time", info.getDo_time());
        try{
        	DataBaseAdapter databaseAdapter = dm.open();
			databaseAdapter.insert(dm.TB_SEARCHKEYS, null, values);
        }catch (Exception e) {
        	Log.d(this.getClass().getName(), e.getMessage());
        	return false;
		}finally{
			dm.close();
		}
        return true;
	}

	@Override
	public boolean delete(SearchKeysInfo info) {
		dm=DataBaseManger.getInstance(context);
		try {
			String sql="delete from "+DataBaseManger.TB_SEARCHKEYS + " where seqid="+info.getSeqid();
			DataBaseAdapter databaseAdapter = dm.open();
			databaseAdapter.update(sql);
		} catch (Exception e) {
			Log.d(this.getClass().getName(), e.getMessage());
			return false;
		}finally{
			dm.close();
		}
		return true;
	}

	/***
	 * 清空
	 */
	public boolean delete_all(){
		dm=DataBaseManger.getInstance(context);
		try {
			// With no where clause every keyword row is removed; the statement runs through the
			// adapter's update method like the single delete.
			String sql="delete from "+DataBaseManger.TB_SEARCHKEYS;
			DataBaseAdapter databaseAdapter = dm.open();
			databaseAdapter.update(sql);
		} catch (Exception e) {
			Log.d(this.getClass().getName(), e.getMessage());
			return false;
		}finally{
			dm.close();
		}
		return true;
	}
}
