package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.api.http.HttpHeader;
import com.dorravik.net114.api.util.Base64;

public abstract class MsgRequest extends MsgBase {
	
	/**
	 * 时间戳。格式：YYYYMMDDHHMMSS
	 */
	protected String timestamp;
	
	/**
	 * 校验码：时间戳中日、时、分、秒之和与密码拼接后的Base64编码
	 */
	protected String checkcode;
	
	private HttpHeader httpheader = null;
	
	public MsgRequest() {
		
	}

	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * Setting the timestamp does not recompute checkcode; call makeCheckcode afterwards to keep
	 * the two in step.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public void makeCheckcode() {
		// Characters 6 to 14 hold day, hour, minute and second; a timestamp ending in 15093045
		// gives 15+9+30+45 = 99, so "99:" plus GlobalInfo.PASSWORD is Base64-encoded. A valid time
		// sums to at most 31+23+59+59 = 172. A timestamp shorter than 14 characters, or with
		// non-digits there, throws.
		int day = Integer.parseInt( timestamp.substring(6, 8) );
		int hour = Integer.parseInt( timestamp.substring(8, 10) );
		int min = Integer.parseInt( timestamp.substring(10, 12) );
		int second = Integer.parseInt( timestamp.substring(12, 14) );
		int sum = day + hour + min + second;
		this.checkcode = new String( Base64.encode( (String.valueOf(sum) +":" +GlobalInfo.PASSWORD ).getBytes() ) );
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public HttpHeader getHttpheader() {
		return httpheader;
	}

	public void initHttpheader(HttpHeader httpheader) {
		this.httpheader = httpheader;
	}
	
	/**
	 * 检查http头数据是否正常
	 * @return 返回true表示正常，返回false表示有异常
	 */
	public boolean checkHttpheader() {
		// initHttpheader must have run first, since a null header throws here; an empty username,
		// password, imei or size gives false.
		if(httpheader.getUsername().equals("")) {
			return false;
		}
		if(httpheader.getPassword().equals("")) {
			return false;
		}
		if(httpheader.getImei().equals("")) {
			return false;
		}
		if(httpheader.getSize().equals("")) {
			return false;
		}
		return true;
	}
	
	/**
	 * 构建请求的xml数据
	 */
	public abstract String getXml();
}
