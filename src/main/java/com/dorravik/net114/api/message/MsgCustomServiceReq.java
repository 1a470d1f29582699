/*
 * Builds a custom_service_provider request with an empty body, sending only the timestamp from
 * construction and the check code.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomServiceReq  extends MsgRequest {
	
	public MsgCustomServiceReq()
	{
		func="custom_service_provider";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_service_provider\" timestamp=\"%s\" checkcode=\"%s\">"+
				"</request>",timestamp,checkcode);
		return body;
	}
}
