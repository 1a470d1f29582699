/*
 * Writes product browse history into the product_browser table through the shared DataBaseManger.
 * add inserts one row from a ProductBrowserInfo, and delete removes a row by seqid. Both close the
 * database in finally and turn any exception into a logged false.
 */
package com.dorravik.net114.api.business;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.dorravik.net114.api.util.DataBaseAdapter;
import com.dorravik.net114.po.ProductBrowserInfo;

/**
 * 产品浏览表接口
 * 添加、删除
 *
 */
public class ProductBrowserInfoImpl extends BaseInfo implements ProductBrowserInfoI {

	public ProductBrowserInfoImpl(Context context) {
		this.context=context;
	} 
	@Override
	public boolean add(ProductBrowserInfo info) {
   		dm=DataBaseManger.getInstance(context);
        ContentValues values=new ContentValues();
        //值
        values.put("productid", info.getProductid());
        // The info name goes into the productname column; seqid is not set, so SQLite assigns it.
        values.put("productname", info.getName());
        values.put("do_time", info.getDo_time());
        values.put("logo", info.getLogo());
        values.put("product_list", info.getProduct_list());
        values.put("brand", info.getBrand());
        values.put("spid", info.getSpid());
        values.put("spname", info.getSpname());
        values.put("isauth", info.getIsauth());
        values.put("ispay", info.getIspay());
        try{
        	DataBaseAdapter databaseAdapter = dm.open();
			databaseAdapter.insert(dm.TB_PRODUCTBROWSER, null, values);
        }catch (Exception e) {
        	Log.d(this.getClass().getName(), e.getMessage());
        	return false;
		}finally{
			dm.close();
		}
        return true;
	}

	@Override
	public boolean delete(ProductBrowserInfo info) {
		dm=DataBaseManger.getInstance(context);
		try {
			// seqid is concatenated unquoted, so it must be numeric; a seqid matching no row
			// deletes nothing and still returns true.
			String sql="delete from "+DataBaseManger.TB_PRODUCTBROWSER + " where seqid="+info.getSeqid();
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
