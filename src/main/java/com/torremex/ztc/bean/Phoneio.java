/*
 * Tracks one phone call from Android call-state changes and, when a call that went off-hook
 * returns to idle, closes that number's open record through CallInfoImpl. setdata must be fed
 * every state change in order: the idle test runs before offhook is set, so only an idle that
 * follows an off-hook triggers doup.
 */
package com.torremex.ztc.bean;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorravik.net114.api.business.CallInfoImpl;
import com.torremex.ztc.utils.DateUtil;
import com.torremex.ztc.utils.Utils;

public class Phoneio {
	
	private String PhoneNumber = null;
	public boolean idle = false;
	/** 本次通话是否已摘机 */
	public boolean offhook = false;
	public Context ctx;

	public void setdata(Context mcontext,int state, String inphone) {
		PhoneNumber = inphone;
		ctx = mcontext;
		if (state == TelephonyManager.CALL_STATE_IDLE && offhook) {
			doup();
		}
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			offhook = true;
		}
	}

	public void doup() {
		CallInfoImpl record = new CallInfoImpl(ctx);
		// 获取记录总数
		int num = record.getCount(PhoneNumber);
		if (num != 0) {
			String field = " etime IS NULL ";
			// 查询该号码尚未记录结束时间的记录数
			int openCount = record.getCount(PhoneNumber, field);
			if (openCount != 0) {
				// 在刷存储时，需要先取得存储ID
				int id = record.getLastId(PhoneNumber);// 该号码最后一条记录的 ID
				ContentValues values = new ContentValues();
				// 结束时间
				values.put("etime", DateUtil.getLongDate());
				record.colsed(values,id);
				PhoneNumber = null;
				idle = false;
				offhook = false;
				// 只有出现3次以下数据，弹出，
				if (num <= 3) {
					Utils.buildDialDlg(ctx, id);
				} else {

					ContentValues values2 = new ContentValues();
					// 超过 3次时直接标记为已处理
					values2.put("isok", 1);
					record.colsed(values2,id);
					if (Utils.is_cn(ctx))
						Utils.sendCallInfo(ctx);
				}
			}
		}
	}

}
