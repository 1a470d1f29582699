/*
 * Defines the SQLite database name, the three table names and their CREATE statements, and hands
 * out one shared manager. init creates the tables. open builds a fresh DataBaseAdapter each time
 * and keeps it in a field, and close closes whichever adapter was stored last. Because of this,
 * open and close must be called in pairs that do not interleave.
 */
package com.dorravik.net114.api.business;

import android.content.Context;

import com.dorravik.net114.api.util.DataBaseAdapter;

/***
 * 数据表管理类
 *
 */
public class DataBaseManger {

	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "net114.db";

	/**
	 * 数据库表名称
	 */
	public static final String TB_CALLINFO = "call_info";// 来电表
	public static final String TB_SEARCHKEYS = "search_keys";// 搜索关键字
	public static final String TB_PRODUCTBROWSER = "product_browser";// 产品浏览记录

	/**
	 * 创建数据表SQL语句
	 */
	public static final String CREATE_TB_CALLINFO = "CREATE TABLE if not exists " + TB_CALLINFO + " (" + "_id INTEGER PRIMARY KEY," + "myphone TEXT," + "ophone TEXT,"
			+ "stime TEXT," + "etime TEXT,"

			+ "cname TEXT," + "cid TEXT," + "product_list TEXT," + "contactor TEXT," + "issend INTEGER," + // 上传状态
			"isok INTEGER" + ")";

	/**
	 * The UNIQUE constraint on key makes a second insert of the same keyword text fail.
	 */
	public static final String CREATE_TB_SEARKEYS = "CREATE TABLE if not exists " + TB_SEARCHKEYS + " ("
			+ "seqid INTEGER PRIMARY KEY," + "key TEXT UNIQUE," + "do_time TEXT)";

	public static final String CREATE_TB_PRODUCTBROWSER = "CREATE TABLE if not exists " + TB_PRODUCTBROWSER + " ("
			+ "seqid INTEGER PRIMARY KEY," + "productid TEXT," + "productname TEXT," + "do_time TEXT," + "logo TEXT,"
			+ "product_list TEXT," + "spid TEXT," + "spname TEXT," + "brand TEXT," + "isauth INTEGER," + "ispay INTEGER)";

	/**
	 * 数据库表管理类实例
	 */
	private static DataBaseManger instance = null;

	/**
	 * sqlite传入数据库上下文
	 */
	private Context context = null;

	/**
	 * 数据库操作对象
	 */
	private DataBaseAdapter databaseAdapter = null;

	/**
	 * 实例化
	 * 
	 * @param context
	 */
	public static DataBaseManger getInstance(Context context) {
		// Creates the single instance on first use; every call then replaces its context, so the
		// last caller's context is used by later open and init calls.
		if (instance == null)
			instance = new DataBaseManger();
		instance.setContext(context);
		return instance;
	}

	/**
	 * 初始化数据表
	 */
	public void init() {
		databaseAdapter = new DataBaseAdapter(context, DB_NAME);
		databaseAdapter.open();
		// IF NOT EXISTS in each statement means repeated init calls keep existing tables and rows.
		databaseAdapter.createtable(TB_CALLINFO, CREATE_TB_CALLINFO);
		databaseAdapter.createtable(TB_PRODUCTBROWSER, CREATE_TB_PRODUCTBROWSER);
		databaseAdapter.createtable(TB_SEARCHKEYS, CREATE_TB_SEARKEYS);
		databaseAdapter.close();
	}

	/**
	 * 打开数据库
	 */
	public DataBaseAdapter open() {
		/**
		 * 数据库操作对象
		 */
		databaseAdapter = new DataBaseAdapter(context, DB_NAME);
		databaseAdapter.open();
		return databaseAdapter;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void close() {
		// Throws NullPointerException if neither open nor init has run yet, since the adapter
		// field starts null.
		databaseAdapter.close();
	}

}
