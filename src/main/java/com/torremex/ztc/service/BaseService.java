/*
 * Android service that reacts to phone call state. onCreate registers a call-state listener with
 * the telephony manager. Each state change sets a short text label in note and passes the service
 * context, the state code and the stored PhoneNumber to pio.setdata. onStartCommand fills callType
 * and PhoneNumber from the starting intent's extras, so the number passed along is whatever the
 * latest start supplied. onDestroy detaches the listener.
 */
package com.torremex.ztc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torremex.ztc.bean.Phoneio;

public class BaseService extends Service {

	protected boolean _isnet;
	public Context c;
	Phoneio pio = new Phoneio();
	public long ct;
	public String note;
	public String PhoneNumber;
	public int callType;

	public BaseService() {
		_isnet = true;
	}

	public void onCreate() {
		super.onCreate();
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		c = this;
	}

	PhoneStateListener listener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				note = "响铃";
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				note = "摘机";
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				note = "空闲";
				break;
			}
			pio.setdata(c, state, PhoneNumber);
		}
	};

	public IBinder onBind(Intent arg0) {
		return null;
	}

	public boolean onUnbind(Intent i) {
		return false;
	}

	public void onRebind(Intent i) {
	}

	public void onStart(Intent intent, int startID) {
	}

	public void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reset first so that a start without extras leaves callType at 0, while PhoneNumber keeps
		// its earlier value.
		callType = 0;
		Bundle b = intent.getExtras();
		if (b != null) {
			callType = b.getInt("calltype");
			PhoneNumber = b.getString("PhoneNumber");
		}
		return START_NOT_STICKY;
	}
}
