/*
 * Builds the user_login request XML, an empty request element whose func, timestamp and checkcode
 * attributes are its only content.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgUserLoginReq extends MsgRequest
{
    public MsgUserLoginReq()
	{
		super();
		func = "user_login";
		timestamp = DateUtil.getYYYYMMDDHHMMSS();
		makeCheckcode();
	}

    public String getXml()
	{
 		String body = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
 				"<request func=\"user_login\" timestamp=\"%s\" checkcode=\"%s\">" +
 				"</request>", timestamp,checkcode);
 		return body;
	}
 
}
