/*
 * Stores and reads rows of the call_info table, opening and closing the shared DataBaseManager
 * around each operation. add inserts a record with the start time and this device's number.
 * getLastId finds the newest row for a number whose etime is still null, and colsed or update then
 * fill in columns on a row. selects gathers rows whose issend is null into UpPhone objects, and
 * the getCount overloads count rows for a number.
 */
package com.dorravik.net114.api.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dorravik.net114.api.util.DataBaseAdapter;
import com.dorravik.net114.api.util.DateUtil;
import com.dorravik.net114.po.CallInfo;
import com.torremex.ztc.bean.UpPhone;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CallInfoImpl extends BaseInfo implements CallInfoI {
	public CallInfoImpl(Context context){
		this.context=context;
	}

	@Override
	public boolean add(CallInfo info) {
		dm = DataBaseManger.getInstance(context);
		ContentValues values = new ContentValues();
		// Dashes are stripped before storing, e.g. 010-1234 becomes 0101234; the lookups below
		// compare ophone exactly, so they need the number in this stripped form.
		values.put("ophone", info.getPhone().replace("-", ""));
		values.put("stime", DateUtil.getLongDate());
		values.put("cid", info.getSpid());
		values.put("cname", info.getSpname());
		values.put("myphone", Utils.getPhoneNumber(context));
		values.put("product_list", info.getProduct_list());
		values.put("contactor", info.getContactor());
		try {
			DataBaseAdapter databaseAdapter = dm.open();
			databaseAdapter.insert(DataBaseManger.TB_CALLINFO, null, values);
		} catch (Exception e) {
			Log.d(this.getClass().getName(), e.getMessage());
			return false;
		} finally {
			dm.close();
		}
		return true;
	}

	@Override
	public boolean delete(CallInfo info) {
		dm = DataBaseManger.getInstance(context);
		dm.close();
		return true;
	}
 
	/***
	 * 获取该号码最后一条未结束(etime为空)的通话记录的id
	 * 
	 * @param phone
	 * @return
	 */
	public int getLastId(String phone) {
		// Stays 0 when no row matches, so 0 means no open call for this number.
		int id = 0;
		dm = DataBaseManger.getInstance(context);
		// 号码作为文本比较并转义单引号
		String sql = "select * from " + dm.TB_CALLINFO + "  where ophone='"
				+ String.valueOf(phone).replace("'", "''") + "' and etime IS NULL ORDER BY _id desc LIMIT 0,1";
		Cursor c = dm.open().querysql(sql);
		// The query orders by _id descending with LIMIT 1, so the loop runs at most once: with
		// open rows _id 3 and 7 for the number it returns 7.
		while (c.moveToNext()) {
			id = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();
		dm.close();
		return id;
	}

	/***
	 * select(查询通话日志表没有同步过)
	 * 
	 * @return
	 */
	public List<UpPhone> selects() {
		List<UpPhone> itemList = new ArrayList<UpPhone>();
		dm = DataBaseManger.getInstance(context);
		// add never sets issend, so every newly added row is picked up here until an update gives
		// issend a value.
		String sql = " select * from " + dm.TB_CALLINFO
				+ " where issend is null";
		Cursor c = dm.open().querysql(sql);
		while (c.moveToNext()) {
			UpPhone up = new UpPhone();
			// All columns, including the integer _id, isok and issend, are read as strings; a null
			// column gives a null field.
			up.setId(c.getString(c.getColumnIndex("_id")));
			up.setCid(c.getString(c.getColumnIndex("cid")));
			up.setMyphone(c.getString(c.getColumnIndex("myphone")));
			up.setOphone(c.getString(c.getColumnIndex("ophone")));
			up.setStime(c.getString(c.getColumnIndex("stime")));
			up.setEtime(c.getString(c.getColumnIndex("etime")));
			up.setOk(c.getString(c.getColumnIndex("isok")));
			up.setSend(c.getString(c.getColumnIndex("issend")));
			itemList.add(up);
		}
		c.close();
		dm.close();
		return itemList;
	}

	/**
	 * 获取通话记录数
	 * 
	 * @param phone
	 * @return
	 */
	public int getCount(String phone) {
		dm = DataBaseManger.getInstance(context);
		String sql = " select * from " + dm.TB_CALLINFO + " where ophone='"
				+ String.valueOf(phone).replace("'", "''") + "'";
		Cursor c = dm.open().querysql(sql);
		// Counts by loading the matching rows and reading the cursor size rather than by COUNT(*).
		int count = c.getCount();
		c.close();
		dm.close();
		return count;
	}

	/***
	 * 按附加条件获取与该号码的联系次数
	 * 
	 * @param phone
	 * @return
	 */
	public int getCount(String phone, String where) {
		dm = DataBaseManger.getInstance(context);
		// where is appended verbatim after "and", so it must be a complete SQL condition such as
		// isok=1.
		String sql = "select * from " + dm.TB_CALLINFO + "  where ophone='"
				+ String.valueOf(phone).replace("'", "''") + "' and " + where;
		Cursor c = dm.open().querysql(sql);
		int num = c.getCount();
		c.close();
		dm.close();
		return num;
	}

	/**
	 * @param ContentValues
	 *            args 修改值类
	 * @param int id
	 * 更改数据库
	 */
	public void colsed(ContentValues args, int id) {
		dm = DataBaseManger.getInstance(context);
		String where = "_id=" + id;
		dm.open().updateData(dm.TB_CALLINFO, args, where);
		dm.close();
	}
	/***
	 * 更新表
	 */
	public void update(ContentValues args, String where) {
		dm = DataBaseManger.getInstance(context);
		dm.open().updateData(dm.TB_CALLINFO, args, where);
		dm.close();
	}
}
