/*
 * Declares add and delete for product browse records, each returning success, plus a raw-SQL
 * getList.
 */
package com.dorravik.net114.api.business;

import android.database.Cursor;

import com.dorravik.net114.po.ProductBrowserInfo;

/***
 * 产品浏览表接口
 * 添加、删除
 *
 */
public interface ProductBrowserInfoI {
	//添加
	boolean add(ProductBrowserInfo info);
	//删除
    boolean delete(ProductBrowserInfo info); 
    Cursor getList(String sql);
}
