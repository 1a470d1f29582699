package com.dorravik.net114.api.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorravik.net114.api.common.GlobalInfo;

public class SystemUtil {
	
	/**
	 * getPhoneType uses the raw network type code as an index into this array, so the entries must
	 * stay in TelephonyManager's NETWORK_TYPE_ order.
	 */
	public final static String[] NetworkTypeList={"未知","GPRS","EDGE","UTMS","CDMA","EVDO05","EVDOA6","lxRTT","HSDPA","HSUPA","HSPA"};
	
	public static String getScreenSize(Activity act){
		DisplayMetrics dm=new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return String.valueOf(dm.widthPixels)+","+String.valueOf(dm.heightPixels);
	}
	public static String getIMEI(Activity act){
		TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		// null on newer systems; the default MSI is kept then, as every request needs one
		String imei=tm.getDeviceId();
		return imei==null ? GlobalInfo.MSI : imei;
		
	}
	public static String getSN(Activity act){
		TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
		
	}
	public static String getMobile(Activity act){
		TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
		
	}
	/**
	 * Returns the network operator's name as reported by TelephonyManager.
	 */
	public static String getNetWorkType(Activity act){
		TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
		
	}
	public static String getPhoneType(Activity act){
		TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		// A code past the list (LTE and later) reads as unknown.
		int type=tm.getNetworkType();
		return NetworkTypeList[type<NetworkTypeList.length ? type : 0];
	}
	public static String getServiceName(Activity act){
		TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}
	public static String getSDKVersion(Activity act){
		// Build.VERSION.SDK is the API level as a String.
		return Build.VERSION.SDK;
	}
	public static String getFirmware(Activity act){
		return Build.VERSION.RELEASE;
	}
}
