package com.dorravik.net114.api.business;

import com.dorravik.net114.po.SearchKeysInfo;

/***
 * 关键字搜索表接口
 * 添加、删除
 *
 */
public interface SearchKeysInfoI {
	//添加
	boolean add(SearchKeysInfo info);
	//删除
    boolean delete(SearchKeysInfo info); 
}
