/*
 * Builds the user_leavewords request XML, whose only content is the func, timestamp and checkcode
 * attributes on an empty request element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgUserLeavewordsReq extends MsgRequest
{
	public MsgUserLeavewordsReq()
	{
		super();
		func = "user_leavewords";
		timestamp = DateUtil.getYYYYMMDDHHMMSS();
		makeCheckcode();
	}

    public String getXml()
	{
 		String body = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
 				"<request func=\"user_leavewords\" timestamp=\"%s\" checkcode=\"%s\">" +
 				"</request>", timestamp,checkcode);
  
 		return body;
	}
}
