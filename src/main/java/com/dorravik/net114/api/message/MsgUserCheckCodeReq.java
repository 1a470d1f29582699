/*
 * Builds the user_checkcode request XML that sends one mobile number, with timestamp and checkcode
 * fixed when the object is constructed.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgUserCheckCodeReq extends MsgRequest
{
 
 	private String mobile;
 	
 	public MsgUserCheckCodeReq()
	{
		super();
		func="user_checkcode";
		timestamp = DateUtil.getYYYYMMDDHHMMSS();
		makeCheckcode();
	}
 	
 	@Override
 	public  String getXml()
 	{
 		// mobile is inserted as given; if it was never set, the element reads null.
 		String body = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
 				+"<request func=\"user_checkcode\" timestamp=\"%s\" checkcode=\"%s\">"+
 				"<mobile>%s</mobile></request>", timestamp, checkcode, mobile);
 		return body;
 	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

}
