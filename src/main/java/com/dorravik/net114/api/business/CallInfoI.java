/*
 * Declares add and delete for call records, both returning success, plus raw-SQL getList.
 */
package com.dorravik.net114.api.business;

import android.database.Cursor;

import com.dorravik.net114.po.CallInfo;

/***
 * 来电表接口
 * 
 *
 */
public interface CallInfoI {
    //添加
    boolean add(CallInfo info);
    //删除
    boolean delete(CallInfo info);
    Cursor getList(String sql);
}
