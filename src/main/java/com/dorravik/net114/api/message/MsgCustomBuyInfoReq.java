/*
 * Builds a custom_buy_info request with no body elements, only the timestamp taken at construction
 * and the check code made right after it.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomBuyInfoReq extends MsgRequest {
	
	public MsgCustomBuyInfoReq()
	{
		func="custom_buy_info";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_buy_info\" timestamp=\"%s\" checkcode=\"%s\">"+
				"</request>",timestamp,checkcode);
		return body;
	}

}
